/* Backend stand-in: the endpoints of the app's Study area. */
package backend;

class StudyApi {

	static void register(Backend b) {
	}
}
