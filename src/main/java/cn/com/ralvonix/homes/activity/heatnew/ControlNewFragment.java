package cn.com.ralvonix.homes.activity.heatnew;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.fragment.heat.ControlFragment;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

import java.util.Map;

/**
 * Control page of a "53" thermostat: the EU control page plus a heat / cool switch.
 */
public class ControlNewFragment extends ControlFragment {
    public static final int switch_heat_cool = ConstantsAPI.RequestCode.SWICTH_WORK_MODE;

    @BindView(R.id.heat_cool)
    RadioGroup heat_cool;
    @BindView(R.id.mode_heat)
    RadioButton mode_heat;
    @BindView(R.id.mode_cool)
    RadioButton mode_cool;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heat_control_new;
    }

    @Override
    public void resetPageData(ThermostatBean bean) {
        super.resetPageData(bean);
        if (bean == null || mode_heat == null)
            return;
        // Heating or cooling: the mode bits of reservedText, or the flag of a new thermostat's
        // command_type2.
        boolean cool = bean.isCool() || bean.isCoolNew();
        mode_cool.setChecked(cool);
        mode_heat.setChecked(!cool);
    }

    @OnClick({R.id.lock_screen_switch, R.id.schedule_rb, R.id.manual_rb, R.id.off_rb, R.id.control_boost_rl,
            R.id.control_holiday_tv, R.id.minus, R.id.plus, R.id.mode_heat, R.id.mode_cool})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mode_heat:
            case R.id.mode_cool: {
                // System mode as the app numbers it: 0 heat, 2 cool.
                Map<String, String> post = newPost();
                post.put("system_mode", view.getId() == R.id.mode_cool ? "2" : "0");
                send(ConstantsAPI.SYSTEMMODEANDFANMODE, post, switch_heat_cool);
            }
            break;
            default:
                super.onClick(view);
                break;
        }
    }
}
