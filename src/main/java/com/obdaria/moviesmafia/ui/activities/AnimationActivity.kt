/*
 * A splash-style screen that plays a Lottie animation once. When the animation finishes, it hides
 * the tv_init text, opens HomeActivity and finishes itself, so Back does not return here.
 */
package com.obdaria.moviesmafia.ui.activities

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.obdaria.moviesmafia.R

class AnimationActivity : AppCompatActivity() {
    lateinit var animView: LottieAnimationView
    lateinit var tvInit : TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_animation)
        animView = findViewById(R.id.animation_view)
        tvInit = findViewById(R.id.tv_init)
        // A repeat count of zero plays the animation a single time, so onAnimationEnd fires once.
        animView.repeatCount = 0
        animView.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                tvInit.visibility = View.INVISIBLE
                val intent = Intent(this@AnimationActivity, HomeActivity::class.java)
                startActivity(intent)
                finish()
            }

            // Only a normal end navigates; a cancelled animation leaves the user on this screen.
            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }
        )
        animView.playAnimation()
    }
}
