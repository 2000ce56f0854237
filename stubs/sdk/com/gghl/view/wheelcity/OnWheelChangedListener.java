/* Stand-in for the wheel widget's com.gghl.view.wheelcity.OnWheelChangedListener: told when a WheelView's current item changes. */
package com.gghl.view.wheelcity;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
