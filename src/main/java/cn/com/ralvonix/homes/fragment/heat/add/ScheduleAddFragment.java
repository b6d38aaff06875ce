/*
 * Extends the schedule page with adding and deleting segments. onFabClick builds a new last
 * segment, trims the one before it, and hands the whole day to openEditor. A confirmed
 * swipe-delete sends the day without the removed row under a fresh message id and shows a loading
 * dialog. The first of three events ends the delete and clears deleteMessageId: a schedule frame
 * carrying that id (success), an error reply, or the timeout (failure). After a successful send,
 * the day is requested again 2.5 s later if it is still pending.
 */
package cn.com.ralvonix.homes.fragment.heat.add;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.heat.add.EditAddScheduleActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.ProgrammeBean;
import cn.com.ralvonix.homes.bean.ScheduleBean;
import cn.com.ralvonix.homes.bean.ScheduleDayBean;
import cn.com.ralvonix.homes.fragment.heat.ScheduleFragment;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.view.MySwipMenuLv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Schedule page of a "22" thermostat: "fab" adds a segment (up to six a day) after the last one
 * and opens it in the editor; a row swiped to the left is deleted after a confirmation, the day
 * being sent as the editor sends it and confirmed by the thermostat's schedule frame.
 */
public class ScheduleAddFragment extends ScheduleFragment implements OnItemClickListener {
    /**
     * onFabClick refuses to add once the shown day already holds this many segments.
     */
    public static final int MAX_SEGMENTS = 6;
    /**
     * Request code that marks the delete request's replies, so other replies go to the base
     * handling.
     */
    private static final int what_delete = 1;

    /**
     * Row index recorded when the swipe menu is tapped and used only after the confirmation.
     * onItemClick range-checks it because the list may change in between.
     */
    int deleteIndex;
    /** Message id of the day sent after a delete, until the thermostat answers or the timeout. */
    String deleteMessageId;
    /**
     * Runs on the main thread, so delayed callbacks can touch views. onDestroyView removes every
     * pending callback.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRulesListView.setOnMenuItemClickListener(new MySwipMenuLv.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                deleteIndex = position;
                new AlertView(null, getString(R.string.schedule_are_you_sure), getString(R.string.zj_cancel), null,
                        new String[]{getString(R.string.schedule_delete_item)}, getContext(), AlertView.Style.Alert,
                        ScheduleAddFragment.this).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Drops the pending timeout and delayed refresh so they cannot reach the fragment after
        // its views are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected Class<?> getEditorClass() {
        return EditAddScheduleActivity.class;
    }

    @Override
    public void resetFragments() {
        super.resetFragments();
        if (fab == null)
            return;
        // Unlike the base page, adding is offered in every program mode, not only in mode 0.
        fab.setText(R.string.schedule_add_segment);
        fab.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFabClick() {
        if (scheduleBeans.size() >= MAX_SEGMENTS) {
            heatFragmentActivity.showToast(R.string.schedule_max_segments);
            return;
        }
        ArrayList<ScheduleBean> list = new ArrayList<>(scheduleBeans);
        ScheduleBean bean = new ScheduleBean();
        if (list.isEmpty()) {
            bean.setStartTime(0);
            bean.setEndTime(0);
            // An empty day gets one segment from 0 to 0 at 200, shown as 20.0.
            bean.setTargetTemperature(200);
        } else {
            ScheduleBean last = list.get(list.size() - 1);
            // For example, a last segment starting at 420 gives a new start of 480. Starts are
            // capped at 1430, so the new start never passes 23:50.
            int start = Math.min(last.getStartTime() + 60, 1430);
            bean.setStartTime(start);
            // The new segment runs until the first segment's start, closing the day. The old last
            // segment is trimmed to end where the new one starts, for example 420 to 480.
            bean.setEndTime(list.get(0).getStartTime());
            bean.setTargetTemperature(last.getTargetTemperature());
            ScheduleBean cut = new ScheduleBean();
            cut.setStartTime(last.getStartTime());
            cut.setEndTime(start);
            cut.setTargetTemperature(last.getTargetTemperature());
            list.set(list.size() - 1, cut);
        }
        list.add(bean);
        openEditor(list, list.size() - 1, true);
    }

    /** The confirmation of a delete: position 0 is "Delete". */
    @Override
    public void onItemClick(Object o, int position) {
        // Returns unless the first button (Delete) was chosen and the recorded row still exists.
        if (position != 0 || deleteIndex < 0 || deleteIndex >= scheduleBeans.size())
            return;
        ArrayList<ScheduleBean> list = new ArrayList<>(scheduleBeans);
        list.remove(deleteIndex);
        final String messageId = ConstantsAPI.createMessageId();
        // Only one delete is tracked at a time; a new delete replaces the id, so results for an
        // older id are ignored.
        deleteMessageId = messageId;
        Map<String, String> map = new HashMap<>();
        map.put("token", heatFragmentActivity.token);
        map.put("user_id", heatFragmentActivity.user_id);
        map.put("day", getDay() + "");
        map.put("device_id", heatFragmentActivity.device_id);
        map.put("programme", new Gson().toJson(ProgrammeBean.toProgramme(list)));
        map.put("messageId", messageId);
        // If no answer ends the delete in time, it is reported as failed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onDeleteResult(messageId, false);
            }
        }, ConstantsAPI.HTTP_TCP_TIMEOUT);
        heatFragmentActivity.showAVLoading();
        networkHelp.requestNet(ConstantsAPI.SETPROGRAMMEBYDAY, map, this, BaseMessage.class, what_delete, true, messageId);
    }

    void onDeleteResult(String messageId, boolean success) {
        // Acts only on the pending id and clears it, so only the first of success, error or
        // timeout shows a toast.
        if (deleteMessageId == null || !deleteMessageId.equals(messageId))
            return;
        deleteMessageId = null;
        heatFragmentActivity.dismissAVLoading();
        heatFragmentActivity.showToast(success ? R.string.modify_schedule_success : R.string.modify_schedule_fail);
    }

    @Override
    public void onScheduleDay(ScheduleDayBean day, String tcpMsgId) {
        super.onScheduleDay(day, tcpMsgId);
        // Any frame carrying an id is offered here, but only the pending delete's id has an
        // effect.
        if (tcpMsgId != null)
            onDeleteResult(tcpMsgId, true);
    }

    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, final String messageId) {
        if (requestCode != what_delete) {
            super.onSuccessful(data, requestCode, showDialog, messageId);
            return;
        }
        // As the editor does: if the thermostat has not answered 2.5 s later, its day is asked for.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refreshes only if the same delete is still pending, that is, no frame has
                // confirmed it yet.
                if (messageId.equals(deleteMessageId))
                    refreshSchedule(getDay());
            }
        }, 2500);
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {
        super.onError(errorCode, errorMessage, requestCode, showDialog, messageId);
        // A failed send ends the delete at once instead of waiting for the timeout.
        if (requestCode == what_delete)
            onDeleteResult(messageId, false);
    }
}
