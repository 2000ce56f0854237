/* Backend stand-in: the endpoints of the app's Login area. */
package backend;

class LoginApi {

	static void register(Backend b) {
	}
}
