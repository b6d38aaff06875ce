package cn.com.ralvonix.homes.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.ralvonix.homes.bean.ThermostatBean;

@RunWith(RobolectricTestRunner.class)
public class DispatchPushMessageTest {

    private List<Bundle> dispatch(String frame) {
        final List<Bundle> received = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getBundleExtra("pushKey"));
            }
        }, new IntentFilter("cn.com.ralvonix.home.tcp.updata"));
        DispatchPushMessage.dispatchMessage(context, frame);
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    @Test
    public void onlineFrameReachesReceiverAsThermostatBean() {
        List<Bundle> received = dispatch("##126A1B2C3D4E5F61");
        assertEquals(1, received.size());
        assertEquals("6", received.get(0).getString("message_type"));
        ThermostatBean bean = received.get(0).getParcelable("device");
        assertEquals("A1B2C3D4E5F6", bean.getDevice_id());
        assertTrue(bean.isOnline());
    }

    @Test
    public void frameWithWrongLengthIsDropped() {
        assertTrue(dispatch("##136A1B2C3D4E5F61").isEmpty());
    }

    @Test
    public void usStatusFrameInFahrenheitParsesAndEqualsItsRepeat() {
        // c001: id, modes, set point, boost start, duration, programme, events, auto, flags, message id,
        // command type 2 whose byte 0 "85" holds early start on and the unit °F, inside, time zone.
        String frame = "##58c001A1B2C3D4E5F6" + "1128" + "2401011230" + "03C140E" + "0000" + "000000000000"
                + "0001" + "8500000000000004" + "0DC" + "00000000";
        ThermostatBean first = dispatch(frame).get(0).getParcelable("device");
        ThermostatBean again = dispatch(frame).get(0).getParcelable("device");
        assertEquals(first, again);
        assertTrue(first.isUSEarlyStartOn());
        assertFalse(first.isUSCelsius());
    }
}
