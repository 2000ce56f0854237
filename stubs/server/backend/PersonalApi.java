/* Backend stand-in: the endpoints of the app's Personal area. */
package backend;

class PersonalApi {

	static void register(Backend b) {
	}
}
