package app.redeem

/** Events of [com.obvomex.baselibrary.redeemRewards.AMSRedeemRewardsComposeView]. */
interface RedeemListener {
    /**
     * Called with the points field's text whenever it changes.
     */
    fun onPointsTextChanged(textValue: String)
    /** The discount the points give, as text. */
    fun onConvertPoints(points: String): String
    /** Redeem was tapped with these points. */
    fun onPointsEntered(rewardsPoints: String)
}
