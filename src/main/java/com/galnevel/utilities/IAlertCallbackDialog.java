/*
 * Receives which button of Utility's OK/Cancel dialog was pressed.
 */
package com.galnevel.utilities;

public interface IAlertCallbackDialog {

	void onSuccess();

	void onCancel();
}
