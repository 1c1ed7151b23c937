package com.obdaria.moviesmafia.network.models.changePassword

/** Response of a password change; callers only tell success from error, so no field is kept. */
class ChangePasswordData
