package com.calvedor.app

/**
 * After a sign-in: the app takes the signed-in user's id as its current uid.
 */
fun onLoginSuccess() {
    // Does nothing while no application instance exists, which is the case before
    // NewsApplication.onCreate has run.
    NewsApplication.getInstance()?.onLoginSuccess()
}
