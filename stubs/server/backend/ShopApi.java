/* Backend stand-in: the endpoints of the app's Shop area. */
package backend;

class ShopApi {

	static void register(Backend b) {
	}
}
