/*
 * Awards medals the user does not have yet. Every id in medalList that is missing from the user's
 * getMedals records is added with today's date, and the updated list is saved to the server. After
 * a successful save, each new medal is passed to ShareMedalIconActivity and stored locally if
 * MedalDBControl has no row for it. The fetched avObject and error passed to done are never read,
 * so this work runs on every call.
 */
package com.ixleria.donutlive.home

import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVObject
import com.avos.avoscloud.GetCallback
import com.avos.avoscloud.SaveCallback
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.db.control.MedalDBControl
import com.ixleria.donutlive.db.model.MedalDBModel
import com.ixleria.donutlive.medal_upgrade.ShareMedalIconActivity
import com.ixleria.donutlive.util.TextCheckUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap

class MedalCheckCallback(val fragment: HomeFragment23, private val user: User, private val medalList: ArrayList<String>): GetCallback<AVObject>() {
    override fun done(avObject: AVObject?, e: AVException?) {
        // 已有的勋章
        val medals = user.getGetMedals()
        val newMedals = ArrayList<LinkedHashMap<String, String>>()
        for (index in 0 until medalList.size) {
            var hasRecord = false
            // Each record is matched on its medalId; a record whose medalId is not a String fails
            // the cast inside the try and counts as no match, and the scan moves on to the next
            // record.
            for (medal: Any in medals) {
                val map = medal as HashMap<*, *>
                try {
                    if (TextCheckUtil.isEqual(medalList[index], map.get("medalId") as String)) {
                        hasRecord = true
                        break
                    }
                } catch (e: Exception) {
                    hasRecord = false
                }
            }
            // The check runs against the stored records only, so an id listed twice in medalList
            // is added twice.
            if (!hasRecord) {
                val map = LinkedHashMap<String, String>()
                val medalId = medalList[index]
                // The time is stored as a yyyy-MM-dd string of the device's current date.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                val currentTime = Date()
                val dateString = dateFormat.format(currentTime)
                map["time"] = "" + dateString
                map["medalId"] = medalId
                newMedals.add(map)
            }
        }


        for (newMedal in newMedals) {
            medals.add(newMedal)
        }

        user.setGetMedals(medals)

        user.saveInBackground(object : SaveCallback() {
            override fun done(e: AVException?) {
                // Local records and the share step are only reached after the server save
                // succeeds; a failed save leaves the local table untouched.
                if (e == null) {
                    for (newMedal in newMedals) {
                        var medalId = ""
                        var dateString = ""
                        try {
                            medalId = newMedal.get("medalId") as String
                            dateString = newMedal.get("time") as String
                        } catch (e: Exception) {

                        }

                        ShareMedalIconActivity.needScreenShotPerission(fragment.activity, medalId)
                        val medalDBModel = MedalDBControl.getInstance().getMedalById(medalId)
                        // Only medals with no local row are inserted, so the local table gets no
                        // duplicate rows.
                        if (medalDBModel == null) {
                            val tempMedalDBModel = MedalDBModel()
                            tempMedalDBModel.setMedal_tag(medalId)
                            tempMedalDBModel.setMedal_time(dateString)
                            MedalDBControl.getInstance().add(tempMedalDBModel)
                        }

                    }
                }
            }
        })


    }
}
