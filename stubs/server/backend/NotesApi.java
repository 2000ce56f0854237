/* Backend stand-in: the endpoints of the app's Notes area. */
package backend;

class NotesApi {

	static void register(Backend b) {
	}
}
