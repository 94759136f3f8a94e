/*
 * Shows a searchable list of ACards in a fragment, fed from a JSON cache file read through
 * SaveData and from the Firebase node AusbildungCard. onCreateView binds the views and the
 * database reference. onStart then decodes the cache into listOfCards, binds it through
 * getSavedData and calls getDatabase to attach a value listener, which onStop removes. Each
 * snapshot either reloads the cache or appends the cards whose cardID is not yet listed, rewrites
 * the cache with the whole list and rebinds the adapter. A swipe refresh re-runs getDatabase, and
 * the search field passes its text to the adapter's filter.
 */
package com.talvefen.ausbildungalmania.trainingcoll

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
import kotlinx.serialization.builtins.ListSerializer
import java.util.ArrayList
import java.util.Random

@Suppress("SpellCheckingInspection", "unused")
class Training : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    private var mRecyclerView: RecyclerView? = null
    /**
     * Replaced by a new adapter on each getSavedData call, so it stays null until the first list
     * has been bound.
     */
    private var mAdapter: TrainingsAdapter? = null
    private var mRandom: Random? = null
    private var imagNoInternet: TextView? = null
    /**
     * The list is reassigned whenever the cache is decoded, so an adapter built earlier keeps the
     * old list until getSavedData builds a new one.
     */
    var listOfCards: MutableList<ACards> = mutableListOf()
    private lateinit var mHandler: Handler
    private lateinit var mRunnable: Runnable
    /**
     * Holds the whole card list as JSON; it is read in onStart and in getDatabase, and written
     * after new cards arrive.
     */
    private val saverDatabase = SaveData("ausbildungCards.ser")

    /**
     * Assigned in onCreateView and dereferenced with !! in getDatabase and onStop, so those must
     * run after the view is created.
     */
    var mRef: DatabaseReference? = null
    /**
     * The listener currently attached to mRef, kept so it can be detached before a new one is
     * added or when the fragment stops.
     */
    private var mListener: ValueEventListener? = null
    var myView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_ausbildung, container, false)
        mRecyclerView = view.findViewById(R.id.my_recycler_view1)
        myView = view
        val database = FirebaseDatabase.getInstance()
        imagNoInternet = view.findViewById(R.id.noInternet)
        mRef = database.getReference("AusbildungCard")
        // Without this flag the fragment's onCreateOptionsMenu is not called, and the search field
        // is never set up.
        setHasOptionsMenu(true)
        mRandom = Random()
        // A no-argument Handler posts to the looper of the creating thread, the main thread here,
        // so the runnable may touch the SwipeRefreshLayout.
        mHandler = Handler()
        val swipeLayout = view.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        // On a fresh fragment the list is empty, so the notice shows until onStart loads the cache
        // or getDatabase adds cards.
        if (listOfCards.isEmpty())
            imagNoInternet!!.visibility = View.VISIBLE
        swipeLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getDatabase()
                mRunnable = Runnable {
                    swipeLayout.isRefreshing = false
                }
                // The spinner is hidden on a timer rather than when the data arrives;
                // randomInRange(1, 3) gives 1, 2 or 3, that is a delay of 1000 to 3000 ms.
                mHandler.postDelayed(mRunnable, randomInRange(1, 3) * 1000L)
            }
        })
        return view
    }

    /**
     * nextInt(max - min + 1) yields 0 to max - min, and adding min shifts this into the range
     * min..max inclusive. For example, (1, 3) gives nextInt(3) in 0..2, plus 1. max must not be
     * below min, or nextInt gets a bound under one and throws.
     */
    fun randomInRange(min: Int, max: Int): Int {
        val random = Random()
        return random.nextInt(max - min + 1) + min
    }

    override fun onStart() {
        val json = kotlinx.serialization.json.Json
        try {
            // Any failure here, such as an unreadable file or JSON that doesn't decode, is only
            // printed. getDatabase below still runs because it sits outside the try.
            if (saverDatabase.readFromFile(activity!!.applicationContext) != "") {
                val allString: String = saverDatabase.readFromFile(activity!!.applicationContext)
                listOfCards =
                    json.decodeFromString(ListSerializer(ACards.serializer()), allString)
                        .toMutableList()

                // Rebinding is needed because listOfCards now refers to a new list that no
                // existing adapter holds.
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
        // Expands the search field as soon as the menu is built, so it shows open rather than as
        // an icon.
        menuItem?.expandActionView()
        menuItem?.let {
            // The cast assumes the action_print item declares a SearchView as its action view; any
            // other view type makes it throw.
            val searchView = it.actionView as SearchView
            searchView.queryHint = getString(R.string.search)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Before any cards have been loaded there is no adapter to filter. Returning
                    // false leaves the SearchView's default submit handling in place.
                    mAdapter?.filter?.filter(query)
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null text is passed on as an empty string, and returning true marks each
                    // change as handled.
                    mAdapter?.filter?.filter(newText ?: "")
                    return true
                }
            })
        }
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    fun getSavedData() {
        try {
            imagNoInternet!!.visibility = View.GONE
            val layoutManager =
                LinearLayoutManager(activity!!.applicationContext, RecyclerView.VERTICAL, true)
            mRecyclerView!!.layoutManager = layoutManager

            mAdapter = TrainingsAdapter(listOfCards)
            mRecyclerView!!.adapter = mAdapter!!
            mAdapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            println("Erorr: $e")
        }
    }

    fun getDatabase() {
        // The listener of the call before is removed, so one listener at most stays on mRef.
        mListener?.let { mRef!!.removeEventListener(it) }
        mListener = mRef!!.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val count = dataSnapshot.children.count()

                // When the server holds fewer cards than the list, the list is emptied and a new
                // listener replaces this one. Processing then continues below with the empty list, so
                // every card is re-added from this snapshot unless the server has none.
                if (count < listOfCards.size) {
                    listOfCards.clear()
                    getDatabase()
                }
                // Equal counts are taken to mean nothing new has arrived, so the list is reloaded
                // from the cache file instead of from the snapshot.
                if (listOfCards.size == dataSnapshot.children.count()) {
                    val json = kotlinx.serialization.json.Json
                    try {
                        if (saverDatabase.readFromFile(activity!!.applicationContext) != "") {
                            val allString: String =
                                saverDatabase.readFromFile(activity!!.applicationContext)
                            listOfCards =
                                json.decodeFromString(
                                    ListSerializer(ACards.serializer()),
                                    allString
                                ).toMutableList()

                            getSavedData()
                            imagNoInternet!!.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        println("error$e")
                    }
                } else {
                    // Each child is matched to the list by its cardID only. Children already
                    // present are left as they are, even when their other fields have changed on
                    // the server.
                    loop@ for (data in dataSnapshot.children)
                    {
                        val id = data.child("cardID").getValue(String::class.java)
                        val size = listOfCards.size
                        // Skip cards that are already in the list
                        for (i in 0 until size) {
                            val cached = listOfCards[i]
                            // The comparison is case-sensitive, because ignoreCase is false.
                            if (cached.id.equals(id, false)) {
                                continue@loop
                            }
                        }
                        val cardTitle = data.child("cardTitle")
                            .getValue(String::class.java)
                        val nameInGerman = data.child("nameInGerman")
                            .getValue(String::class.java)
                        val duration = data.child("dauerDerAusbildung")
                            .getValue(String::class.java)
                        val salary = data.child("gehaltDerAusbildung")
                            .getValue(String::class.java)
                        val description = data.child("beschreibungDerAusbildung")
                            .getValue(String::class.java)
                        val image =
                            data.child("cardImage").getValue(String::class.java)
                        val berufsschule =
                            data.child("cardBerufsschule").getValue(String::class.java)
                        // The order here (German name, duration, salary, description) fixes the
                        // positions these values take in the card's info list.
                        val infoList = ArrayList<String?>()
                        infoList.add(nameInGerman)
                        infoList.add(duration)
                        infoList.add(salary)
                        infoList.add(description)
                        // Missing text fields become empty strings through orEmpty. cardImage and
                        // cardBerufsschule must be present, because a null there makes !! throw
                        // inside this callback.
                        val card = ACards(
                            id,
                            cardTitle,
                            ArrayList(infoList.map { it.orEmpty() }),
                            image!!,
                            berufsschule!!
                        )
                        listOfCards.add(card)
                    }
                    imagNoInternet!!.visibility = View.GONE
                    // The whole list is encoded, not only the new cards, so the cache mirrors
                    // listOfCards and onStart can restore it. A failed write is only printed.
                    val jsonString =
                        kotlinx.serialization.json.Json.encodeToString(
                            ListSerializer(ACards.serializer()),
                            listOfCards
                        )
                    try {
                        saverDatabase.saveToFile(activity!!.applicationContext, jsonString)
                    } catch (e: Exception) {
                        println("NOOOOOOOOOOOOOOON ERRRRRROr")
                    }
                    getSavedData()

                }
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        })
    }

    override fun onRefresh() {


    }

    companion object {

        /**
         * Creates the fragment without arguments; all setup happens later in its lifecycle
         * callbacks.
         */
        fun newInstance(): Training {
            return Training()
        }

    }
}
