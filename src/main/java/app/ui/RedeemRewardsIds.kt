package app.ui

/** Which rewards setting [RedeemRewardsFragment.getPointsLimit] converts into points. */
enum class AppIds {
    /**
     * The two cart discount bounds come first, then the entered-rewards maximum.
     */
    redeemRewardsFragmentCartMinDiscount,
    redeemRewardsFragmentCartMaxDiscount,
    redeemRewardsFragmentEnterRewardsMax
}
