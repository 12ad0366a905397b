/*
 * Thrown by ApiClient when executing a request fails; passes null to its superclass.
 */
package lib.api;

public class ApiException extends lib.util.ApiException {
	private static final long serialVersionUID = 6689315252519045188L;

	public ApiException() {
		super(null);
	}
}
