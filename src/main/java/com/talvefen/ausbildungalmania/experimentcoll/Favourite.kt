/*
 * Shows experiment cards in a RecyclerView, built from a JSON list saved on the device and merged
 * with the "FragenCard" node of a Firebase Realtime Database. onStart loads the saved list into
 * mCardList and builds the adapter through getSavedData, then getDatabase puts a value listener on
 * mRef. When the remote child count differs from the local list, the listener appends cards with
 * unseen IDs, writes the whole list back to the file and rebuilds the adapter. onStop removes the
 * listener. The search field in the options menu feeds the adapter's filter, and a swipe runs
 * getDatabase again.
 */
package com.talvefen.ausbildungalmania.experimentcoll

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.talvefen.ausbildungalmania.R
import com.talvefen.ausbildungalmania.tohelp.SaveData
import java.util.ArrayList
import java.util.Random
import kotlinx.serialization.json.Json
import kotlinx.serialization.builtins.ListSerializer

class Favourite: Fragment(), SwipeRefreshLayout.OnRefreshListener {

    var mCardList: MutableList<ECard>? = null
    private var mAdapterfav: ExperimentAdapter? = null
    private var mRecyclerViewfav: RecyclerView? = null
    /**
     * The JSON list is read in onStart and onDataChange and is overwritten after each merge.
     */
    private var saverDataBase = SaveData("experimentCard.ser")
    var myView: View? = null
    private var imagNoInternet: TextView? = null
    lateinit var mRunnable: Runnable
    private var mRandom: Random? = null
    lateinit var mHandler: Handler
    var mRef: DatabaseReference? = null
    /**
     * Holds the current listener so getDatabase and onStop can detach it from mRef.
     */
    private var mListener: ValueEventListener? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_favourite, container, false)
        mRecyclerViewfav = view.findViewById<RecyclerView>(R.id.my_recycler_viewf)
        mRecyclerViewfav!!.isNestedScrollingEnabled = false
        myView = view
        // Each child of this node is read for its cardID, cardTitle and textCard fields.
        mRef = FirebaseDatabase.getInstance().getReference("FragenCard")
        mCardList = ArrayList()



        setHasOptionsMenu(true)
        imagNoInternet = view.findViewById(R.id.noInternetFav)
        mRandom = Random()
        mHandler = Handler()

        val layout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout2)

        // mCardList was set to an empty list just above, so the no-internet text always shows at
        // first; getSavedData hides it once cards are loaded.
        if (mCardList!!.isEmpty()){
            imagNoInternet!!.visibility = View.VISIBLE
        }

        layout.setOnRefreshListener {
            getDatabase()
            onRefresh()
            mRunnable = Runnable {
                layout.isRefreshing = false
            }

            // randomInRange(1,2) yields 1 or 2, so the spinner stops after 1000 or 2000 ms.
            mHandler.postDelayed(mRunnable,( randomInRange(1,2) * 1000).toLong())

        }


        return view
    }
    fun randomInRange(min: Int, max: Int): Int{
        // nextInt(bound) returns 0 to bound-1; for min 1 and max 2 the bound is 2, so the result
        // is 0 or 1, plus 1, giving 1 or 2 with both ends included.
        return Random().nextInt((max - min) + 1) + min
    }

    companion object {

        fun newInstance(): Favourite = Favourite()

    }

    override fun onStart() {

        try {
            // An empty string counts as no saved data. A decode error or a missing activity is
            // caught here, and getDatabase still runs afterwards.
            if (saverDataBase.readFromFile(activity!!.applicationContext) != "") {
                val jsonString = saverDataBase.readFromFile(activity!!.applicationContext)
                mCardList = Json.decodeFromString(ListSerializer(ECard.serializer()), jsonString).toMutableList()
                getSavedData()
                imagNoInternet!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            println("Fehler")
        }

        getDatabase()

        super.onStart()
    }

    override fun onStop() {
        // onStart attaches the listener again.
        mListener?.let { mRef!!.removeEventListener(it) }
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.my_menu, menu)
        menuInflater.inflate(R.menu.overflow, menu)

        val menuItem = menu.findItem(R.id.action_print)
        // The search field is opened as soon as the menu is built.
        menuItem?.expandActionView()
        if (menuItem != null) {
            val searchView = menuItem.actionView as SearchView
            val searchManager = getString(R.string.search)

            searchView.queryHint = searchManager
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    mAdapterfav?.filter?.filter(query)
                    // Returning false leaves the submit to the SearchView's default handling after
                    // filtering.
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Filtering runs on every keystroke; a null query becomes an empty string.
                    mAdapterfav?.filter?.filter(newText.orEmpty())
                    return true
                }

            })
        }
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    fun getSavedData() {
        try {
            imagNoInternet!!.visibility = View.GONE
            // reverseLayout is true, so items are laid out from the bottom up and cards appended
            // later sit above earlier ones.
            val layoutManagerf = LinearLayoutManager(activity!!.applicationContext, LinearLayoutManager.VERTICAL, true)
            mRecyclerViewfav!!.layoutManager = layoutManagerf
            // Each call wraps the current mCardList in a new adapter, replacing the previous one.
            mAdapterfav = ExperimentAdapter(mCardList!!)
            mRecyclerViewfav!!.adapter = mAdapterfav
            mAdapterfav!!.notifyDataSetChanged()
        }
        catch (e: Exception) {
            println("Erorr: $e")
        }

    }

    fun getDatabase(){

        // The listener of the call before is removed, so one listener at most stays on mRef.
        mListener?.let { mRef!!.removeEventListener(it) }
        mListener = mRef!!.addValueEventListener(object : ValueEventListener{
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A remote list shorter than the local one empties the local list and calls
                // getDatabase again, which puts a new listener on mRef in place of this one.
                if (dataSnapshot.children.count() < mCardList!!.size){
                    mCardList!!.clear()
                    getDatabase()
                }
                // With equal counts the list is reloaded from the file instead of merged. Example:
                // local 5 and remote 7 goes to the merge branch; local 5 and remote 3 is first
                // cleared to 0, then 0 differs from 3, so all 3 remote cards are appended.
                if (mCardList!!.size == dataSnapshot.children.count()) {
                    try {


                        if (saverDataBase.readFromFile(activity!!.applicationContext) != "") {
                            val jsonString = saverDataBase.readFromFile(activity!!.applicationContext)
                            val item = Json.decodeFromString(ListSerializer(ECard.serializer()), jsonString)
                            mCardList = item.toMutableList()
                            getSavedData()
                            imagNoInternet!!.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        println( "erorr" + e)
                    }

                }
                else {
                    for (snapshot in dataSnapshot.children) {

                        val cardID = snapshot.child("cardID").getValue(String::class.java)
                        var existID = false
                        // A card is skipped when its cardID already matches an idD in the list, so
                        // repeated snapshots add no duplicates.
                        for (i in 0 until mCardList!!.size) {
                            if (mCardList!![i].idD == cardID) {
                                existID = true
                                break
                            }
                        }
                        if (existID) continue


                        val titel = snapshot.child("cardTitle").getValue(String::class.java)
                        val txt = snapshot.child("textCard").getValue(String::class.java)
                        // getValue returns null for an absent child, and that null is passed on to
                        // ECard.
                        val card = ECard(cardID, titel, txt)
                        mCardList!!.add(card)
                        imagNoInternet!!.visibility = View.GONE


                    }

                    // The whole merged list is encoded, so the saved file mirrors mCardList after
                    // each merge.
                    val jsonString = Json.encodeToString(ListSerializer(ECard.serializer()), mCardList!!)
                    try {
                        saverDataBase.saveToFile(activity!!.applicationContext, jsonString)
                    } catch (e: Exception) {
                        println("Fehler")
                    }
                    // The adapter is rebuilt even when the file could not be saved.
                    getSavedData()

                }
            }

            // Cancellations, such as a denied read, are ignored and the current list stays shown.
            override fun onCancelled(databaseError: DatabaseError) {
            }
        })


    }

    /**
     * The refresh work is done by the lambda set in onCreateView, which calls this method after
     * getDatabase.
     */
    override fun onRefresh() {

    }

}
