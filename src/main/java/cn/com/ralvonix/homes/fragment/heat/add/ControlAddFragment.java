package cn.com.ralvonix.homes.fragment.heat.add;

import cn.com.ralvonix.homes.fragment.heat.ControlFragment;

/**
 * Control page of a "22" thermostat: the same views and commands as the EU control page.
 */
public class ControlAddFragment extends ControlFragment {
}
