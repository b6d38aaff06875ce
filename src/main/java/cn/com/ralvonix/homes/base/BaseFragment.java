package cn.com.ralvonix.homes.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments: tells a host that listens when the fragment comes to the front and
 * leaves it.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseToolBarActivity.OnFragmentTransactionListener) {
            ((BaseToolBarActivity.OnFragmentTransactionListener) getActivity()).onFragmentResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof BaseToolBarActivity.OnFragmentTransactionListener) {
            ((BaseToolBarActivity.OnFragmentTransactionListener) getActivity()).onFragmentPause(this);
        }
    }
}
