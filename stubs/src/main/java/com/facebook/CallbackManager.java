// Stand-in for the Facebook SDK's CallbackManager (facebook-core), a sign-in service that is not
// rebuilt here. No Facebook screen ever returns a result, so there is nothing to hand on.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
