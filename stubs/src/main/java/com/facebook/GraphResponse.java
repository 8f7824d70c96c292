// Stand-in for the Facebook SDK's GraphResponse (facebook-core), a sign-in service that is not
// rebuilt here.
package com.facebook;

public class GraphResponse {
}
