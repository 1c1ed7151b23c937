/*
 * Names a list type whose elements are MetaDataField key/value pairs, adding no members.
 */
package com.obdaria.moviesmafia.network.models.checkoutFields

import java.util.ArrayList

class MetaData : ArrayList<MetaDataField>()
