package cn.smssdk;

/**
 * Stand-in for SMSSDK's EventHandler: gets the result of an SMS-service event. event is one of
 * SMSSDK.EVENT_*, result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR; data is the event's
 * data on success and the Throwable on error. Called off the UI thread for SMSSDK's own events
 * and on the UI thread by RegisterPage.
 */
public abstract class EventHandler {

	/**
	 * Abstract and the only method here; SMSSDK's EventHandler also has onRegister, beforeEvent
	 * and onUnregister, and gives every method an empty body.
	 */
	public abstract void afterEvent(int event, int result, Object data);
}
