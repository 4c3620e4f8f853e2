package com.dradedex.db.ui;

import com.dradedex.db.ui.util.PrefUtil;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class PreferenceListenerJdbcDriverSettings implements IPropertyChangeListener {

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		//property change on any driverjar is cause for a relook
		if (event.getProperty().contains("driverjar")) {
			PrefUtil.updateDriverPropsFromPrefsStore();
		}
	}

}
