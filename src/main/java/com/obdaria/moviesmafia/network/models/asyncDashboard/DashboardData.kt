/*
 * Gives an ArrayList of DashboardDataItem its own type name, adding no members.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

class DashboardData : ArrayList<DashboardDataItem>()
