package com.calvedor.app

/** The Facebook read permissions the app signs in with (see DialogShowListener). */
fun getFacebookPermissions(): List<String> = DialogShowListener.getLoginPermissions()

/** The profile fields the app reads after a Facebook sign-in (see DialogShowListener). */
fun getFacebookFields(): String = DialogShowListener.getFacebookFields()

