/* Stand-in for the Polyv SDK's com.easefun.polyvsdk.RestVO (a video entry of the Polyv REST API); the code only declares a field of this type. */
package com.easefun.polyvsdk;

public class RestVO {
}
