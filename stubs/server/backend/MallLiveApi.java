/* Backend stand-in: the endpoints of the app's MallLive area. */
package backend;

class MallLiveApi {

	static void register(Backend b) {
	}
}
