package io.quaravex;

/**
 * This is checked, so every caller of Quaravex.extract must handle or declare it.
 */
public class QuaravexException extends Exception {

	/**
	 * Keep this fixed so serialized instances stay readable across builds.
	 */
	private static final long serialVersionUID = 6673368768592795640L;

	public QuaravexException() {
		super();
	}

	public QuaravexException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public QuaravexException(String message, Throwable cause) {
		super(message, cause);
	}

	public QuaravexException(String message) {
		super(message);
	}

	public QuaravexException(Throwable cause) {
		super(cause);
	}
}
