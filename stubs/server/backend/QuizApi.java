/* Backend stand-in: the endpoints of the app's Quiz area. */
package backend;

class QuizApi {

	static void register(Backend b) {
	}
}
