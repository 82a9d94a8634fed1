// Stand-in for the Kotlin Android Extensions synthetic views of layout activity_entry_login_new.
package kotlinx.android.synthetic.main.activity_entry_login_new

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixleria.donutlive.R
import com.ixleria.donutlive.customview.ClearEditText

/**
 * Each access calls findViewById again, whereas the plugin's synthetic properties cache each view
 * per activity.
 */
val Activity.entry_login_fast_phone_et: ClearEditText get() = findViewById<ClearEditText>(R.id.entry_login_fast_phone_et)
val Activity.entry_login_fast_vcode_et: ClearEditText get() = findViewById<ClearEditText>(R.id.entry_login_fast_vcode_et)
val Activity.entry_login_normal_username_et: ClearEditText get() = findViewById<ClearEditText>(R.id.entry_login_normal_username_et)
val Activity.entry_login_normal_password_et: ClearEditText get() = findViewById<ClearEditText>(R.id.entry_login_normal_password_et)
val Activity.entry_login_fast_rl: RelativeLayout get() = findViewById<RelativeLayout>(R.id.entry_login_fast_rl)
val Activity.entry_login_fast_rl_rl1: RelativeLayout get() = findViewById<RelativeLayout>(R.id.entry_login_fast_rl_rl1)
val Activity.entry_login_fast_rl_rl2: RelativeLayout get() = findViewById<RelativeLayout>(R.id.entry_login_fast_rl_rl2)
val Activity.entry_login_fast_rl_rl3: RelativeLayout get() = findViewById<RelativeLayout>(R.id.entry_login_fast_rl_rl3)
val Activity.entry_login_normal_rl: RelativeLayout get() = findViewById<RelativeLayout>(R.id.entry_login_normal_rl)
val Activity.entry_login_normal_rl_rl1: RelativeLayout get() = findViewById<RelativeLayout>(R.id.entry_login_normal_rl_rl1)
val Activity.entry_login_normal_rl_rl2: RelativeLayout get() = findViewById<RelativeLayout>(R.id.entry_login_normal_rl_rl2)
val Activity.entry_login_rl0: RelativeLayout get() = findViewById<RelativeLayout>(R.id.entry_login_rl0)
val Activity.entry_login_rl1: RelativeLayout get() = findViewById<RelativeLayout>(R.id.entry_login_rl1)
val Activity.entry_login_jiantou0: ImageView get() = findViewById<ImageView>(R.id.entry_login_jiantou0)
val Activity.entry_login_jiantou1: ImageView get() = findViewById<ImageView>(R.id.entry_login_jiantou1)
val Activity.entry_login_v0: View get() = findViewById<View>(R.id.entry_login_v0)
val Activity.entry_login_v1: View get() = findViewById<View>(R.id.entry_login_v1)
val Activity.entry_login_login_btn: TextView get() = findViewById<TextView>(R.id.entry_login_login_btn)
val Activity.entry_login_normal_password_eye: ImageView get() = findViewById<ImageView>(R.id.entry_login_normal_password_eye)
val Activity.entry_login_to_findpassword: TextView get() = findViewById<TextView>(R.id.entry_login_to_findpassword)
val Activity.entry_login_toregister_btn: TextView get() = findViewById<TextView>(R.id.entry_login_toregister_btn)
val Activity.tv_user_privacy: TextView get() = findViewById<TextView>(R.id.tv_user_privacy)
