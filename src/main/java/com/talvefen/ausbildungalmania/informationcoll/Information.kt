package com.talvefen.ausbildungalmania.informationcoll

import android.graphics.Color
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

import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.talvefen.ausbildungalmania.R
import com.talvefen.ausbildungalmania.tohelp.SaveData

import java.util.Random

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Information Fragment that contains the InformationCard collection
 * with the options _ASK A_,_ASK B_,_ASK C_
 */
class Information: Fragment(),SwipeRefreshLayout.OnRefreshListener {



    /** General params. */
    private var mRef: DatabaseReference? = null
    private var mListener: ValueEventListener? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: InformationAdapter? = null
    private var mRandom: Random? = null
    private lateinit var mHandler: Handler
    private lateinit var mRunnable: Runnable
    private var tabLayout: TabLayout? = null
    private var listOfAskA:MutableList<ICards> = mutableListOf()
    private var listOfAskB:MutableList<ICards> = mutableListOf()
    private var listOfAskC:MutableList<ICards> = mutableListOf()
    private var myView:View?= null
    /**
     * One file per tab: A for position 0, B for 1 and C for 2, each holding the JSON list of that
     * tab's cards.
     */
    private val saverA = SaveData("informationCardsA.ser")
    private val saverB = SaveData("informationCardsB.ser")
    private val saverC = SaveData("informationCardsC.ser")
    private var imagNoInternet: TextView ?= null

    companion object {
        fun newInstance(): Information = Information()
    }


    /**
     * Shows the locally saved cards of the first tab, then loads the Database.
     */
    override fun onStart() {
        try {
            // An empty string means nothing was saved for tab A. A parse failure is printed and
            // skipped, and the database load below runs in every case.
            if (saverA.readFromFile(getActivity()!!.applicationContext) != "")
            {
                val userListSerialized = saverA.readFromFile(getActivity()!!.applicationContext)
                listOfAskA = Json.decodeFromString(ListSerializer(ICards.serializer()), userListSerialized).toMutableList()
                imagNoInternet!!.visibility = View.GONE
                getSavedData(listOfAskA)
            }
        }
        catch (e:Exception)
        {
            println("Fehler")
        }
        getDataBase()
        super.onStart()
    }

    override fun onStop() {
        // onStart attaches the listener again.
        mListener?.let { mRef!!.removeEventListener(it) }
        super.onStop()
    }


    /**
     * Function that presents the given list
     * inside the RecycerViewer
     * @param myList to the Adapter to show it inside RecyclerViewer
     * @return Don't return.
     */
    fun getSavedData(myList: MutableList<ICards>)
    {
        try {
            // The notice is hidden even when myList is empty.
            imagNoInternet!!.visibility = View.GONE
            // reverseLayout is true, so the first list element sits at the bottom and the last one
            // at the top.
            val manager = LinearLayoutManager(getActivity()!!.applicationContext, RecyclerView.VERTICAL, true)
            mRecyclerView!!.layoutManager = manager
            mAdapter = InformationAdapter(myList)
            mRecyclerView!!.adapter = mAdapter
            mAdapter!!.notifyDataSetChanged()

        }
        catch (e:Exception)
        {println("Erorr: $e")
        }
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_information, container, false)
        mRecyclerView = rootView.findViewById(R.id.my_recycler_viewA)
        mRecyclerView!!.isNestedScrollingEnabled = false
        this.setHasOptionsMenu(true)
        tabLayout = rootView.findViewById(R.id.tab_layout)
        initTabs(tabLayout!!) //Function that Init the tabs.
        imagNoInternet = rootView.findViewById(R.id.noInternetInfo)
        // The no-internet notice shows until a list has been given to getSavedData.
        imagNoInternet!!.visibility = View.VISIBLE




        myView = rootView
        val database = FirebaseDatabase.getInstance()

        //The reference to the Node in our database tree
        mRef = database.getReference("InformationCard")

        //After we init the tabs we add a Tab Listener
        //In every tab we show diffrent Question and answer

        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // onResume here only calls super, so reselecting a tab reloads nothing.
                onResume()

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Unselected tabs are tinted gray and the selected tab pink, matching the start
                // tint set in initTabs.
                tab!!.icon!!.setTint(Color.parseColor("#474A4C"))

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab!!.icon!!.setTint(Color.parseColor("#ff4081"))
                when {
                    tabLayout!!.selectedTabPosition == 0 ->{
                        try {
                            if (saverA.readFromFile(getActivity()!!.applicationContext) != "")
                            {
                                val userListSerialized = saverA.readFromFile(getActivity()!!.applicationContext)
                                listOfAskA = Json.decodeFromString(ListSerializer(ICards.serializer()), userListSerialized).toMutableList()


                                getSavedData(listOfAskA)
                                imagNoInternet!!.visibility = View.GONE
                            }
                            else
                            {
                                if(listOfAskA.isNotEmpty()) imagNoInternet!!.visibility = View.GONE
                                getSavedData(listOfAskA)
                            }

                        }
                        catch (e:Exception)
                        {
                            println("erorr" + e)
                        }
                    }
                    tabLayout!!.selectedTabPosition == 1 ->
                    {
                        // With no cards for this tab in memory, a database load starts. The cached
                        // file is shown meanwhile, and the listener shows the loaded list once
                        // data arrives.
                        if(listOfAskB.isEmpty()) getDataBase()
                        try {
                            if(saverB.readFromFile(getActivity()!!.applicationContext) != "")
                            {
                                val userListSerialized = saverB.readFromFile(getActivity()!!.applicationContext)
                                listOfAskB = Json.decodeFromString(ListSerializer(ICards.serializer()), userListSerialized).toMutableList()
                                getSavedData(listOfAskB)
                                imagNoInternet!!.visibility = View.GONE
                            }
                            else
                            {
                                if(listOfAskB.isNotEmpty()) imagNoInternet!!.visibility = View.GONE
                                getSavedData(listOfAskB)
                            }

                        }
                        catch (e:Exception)
                        {
                            println("Erorr$e")
                        }
                    }
                    tabLayout!!.selectedTabPosition == 2 ->
                    {
                        // Same as tab 1: an empty list in memory starts a database load before the
                        // cached file is shown.
                        if(listOfAskC.isEmpty()) getDataBase()
                        try {
                            if(saverC.readFromFile(getActivity()!!.applicationContext) != "")
                            {
                                val userListSerialized = saverC.readFromFile(getActivity()!!.applicationContext)
                                listOfAskC = Json.decodeFromString(ListSerializer(ICards.serializer()), userListSerialized).toMutableList()
                                getSavedData(listOfAskC)
                                imagNoInternet!!.visibility = View.GONE
                            }
                            else
                            {
                                if(listOfAskC.isNotEmpty()) imagNoInternet!!.visibility = View.GONE
                                getSavedData(listOfAskC)
                            }

                        }
                        catch (e:Exception)
                        {
                            println("Erorr$e")
                        }
                    }
                }

            }

        })

        mRandom = Random()
        mHandler = Handler()

        val layout = rootView.findViewById<View>(R.id.swipe_refresh_layout1) as SwipeRefreshLayout


        layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Handler to wait few seconds & check for refreshing
                getDataBase()
                // The fragment's onRefresh also calls getDataBase, whose listener replaces the
                // one just added.
                this@Information.onRefresh()
                mRunnable = object : Runnable {
                    override fun run() {
                        layout.isRefreshing = false
                    }
                }

                // The spinner stops after 1000 or 2000 ms whether or not the database has
                // answered.
                mHandler.postDelayed( mRunnable, randomInRange(1, 2) * 1000.toLong() )
            }
        })


        return rootView
    }

    /**
     * Function that provides time delay to the refresh animation
     * over the RecyclerViewer
     * @param min is the lower border of time delay
     * @param max is the higher border of time delay
     * @return random number as Int
     */
    fun randomInRange(min: Int, max: Int): Int {
        // Both bounds are inclusive. For (1, 2) the range is 2 and nextInt gives 0 or 1, so the
        // result is 1 or 2. A max below min makes the range zero or negative, and nextInt throws.
        val range = max - min + 1
        return Random().nextInt(range) + min
    }

    /**
     * Function that initialize the Tabs by individual formats and image (iconResID)
     * @param tabLayout is the implements of the tabs
     * @return Don't return.
     */
    private fun initTabs(tabLayout: TabLayout) {

        for (infoType in InfoType.values()) {
            val tab: TabLayout.Tab = tabLayout.newTab()
            tabLayout.addTab(tab)
            tab.setIcon(infoType.iconResId)
            tab.text = infoType.text
            // Enum labels that match these English strings are replaced by localized resources,
            // and other labels stay as they are.
            if(tab.text!!.equals("Training")) tab.text = getString(R.string.tab_training)
            if(tab.text!!.equals("Study")) tab.text = getString(R.string.tab_study)
            if(tab.text!!.equals("General")) tab.text = getString(R.string.tab_general)
            // Only the INSIDE tab starts with the selected tint, and the others keep the default
            // until a selection changes.
            if (infoType == InfoType.INSIDE) {
                tab.icon?.setTint(Color.parseColor("#ff4081"))
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.my_menu, menu)
        menuInflater.inflate(R.menu.overflow, menu)
        val menuItem = menu.findItem(R.id.action_print)

        if (menuItem != null) {
            // Print item is here
            menuItem.expandActionView() //Pop up Search bar.
        }

        if (menuItem != null) {
            val openSearch = menuItem.actionView as SearchView
            openSearch.queryHint = getString(R.string.search)

            openSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // mAdapter is set only by getSavedData; before that there is nothing to filter.
                    // Returning false lets SearchView run its default submit handling.
                    mAdapter?.filter?.filter(query)
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null query is filtered as an empty string.
                    mAdapter?.filter?.filter(newText ?: "")

                    return true
                }
            })
        }

        super.onCreateOptionsMenu(menu, menuInflater)
    }

    /**
     * This function specific load data from Database
     * and write them into the corresponding list for it category.
     * Also write these data into a SaveData to save it locally
     * @return Don't return anything.
     */
    fun getDataBase(){
        // Each call replaces the listener of the call before on the node. The listener fires once
        // right away with the current data and again on each later change.
        mListener?.let { mRef!!.removeEventListener(it) }
        mListener = mRef!!.addValueEventListener(object : ValueEventListener {

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val listSize = listOfAskA.size + listOfAskB.size + listOfAskC.size
                val cached = listOfAskA + listOfAskB + listOfAskC
                // A snapshot with fewer children than the cached total clears all three lists and
                // puts a new listener in place of this one. listSize still holds the old total, so
                // the rebuild below also runs.
                if(dataSnapshot.children.count() <listSize)
                {
                    listOfAskC.clear()
                    listOfAskA.clear()
                    listOfAskB.clear()
                    getDataBase()
                }
                // An equal child count, each card with the same id, title, text and marker as a
                // cached one, is taken as unchanged data, and the cached lists are shown without
                // reading the snapshot again.
                if(dataSnapshot.children.count() == listSize && dataSnapshot.children.all { data ->
                        cached.any { it.id == data.child("cardID").getValue(String::class.java)
                                && it.cardTitle == data.child("cardTitle").getValue(String::class.java)
                                && it.cardtext == data.child("textCard").getValue(String::class.java)
                                && it.marker == data.child("marker").getValue(String::class.java) } })
                {
                    when
                    {
                        tabLayout!!.selectedTabPosition == 0 -> {

                            getSavedData(listOfAskA)
                        }
                        tabLayout!!.selectedTabPosition == 1 ->getSavedData(listOfAskB)
                        tabLayout!!.selectedTabPosition == 2 -> getSavedData(listOfAskC)
                    }

                }
                else {
                    listOfAskA.clear()
                    listOfAskB.clear()
                    listOfAskC.clear()

                    for (data in dataSnapshot.children) {

                        /** Reads the fields of each card from the Database. */
                        val cardID = data.child("cardID").getValue(String::class.java)
                        val marker = data.child("marker").getValue(String::class.java)
                        val textCard = data.child("textCard").getValue(String::class.java)
                        val cardTitle = data.child("cardTitle").getValue(String::class.java)
                        // The drawable given here is replaced by the marker check below.
                        val info = ICards(cardID, cardTitle, textCard, marker, R.drawable.askausbildun)

                        // We make sure to save the right marker to the related InformationCard's
                        if (info.marker.equals("A")) {
                            info.imagId = R.drawable.askausbildun

                            listOfAskA.add(info)
                        } else if (info.marker.equals("B")) {
                            info.imagId = R.drawable.askstudent
                            listOfAskB.add(info)
                        } else {
                            info.imagId = R.drawable.askgenerall
                            listOfAskC.add(info)
                        }
                    }
                    imagNoInternet!!.visibility = View.GONE
                    // Each list is written to its own file, so onStart and the tab listener can
                    // show a tab before the database answers.
                    val jsonListA = Json.encodeToString(ListSerializer(ICards.serializer()), listOfAskA)
                    val jsonListB = Json.encodeToString(ListSerializer(ICards.serializer()), listOfAskB)
                    val jsonListC = Json.encodeToString(ListSerializer(ICards.serializer()), listOfAskC)

                    /** Saves the data locally */
                    try {
                        saverA.saveToFile(getActivity()!!.applicationContext,jsonListA)
                        saverB.saveToFile(getActivity()!!.applicationContext,jsonListB)
                        saverC.saveToFile(getActivity()!!.applicationContext,jsonListC)
                    }catch (e:Exception) {println("Hallo")}


                    when
                    {
                        tabLayout!!.selectedTabPosition == 0 -> {

                            getSavedData(listOfAskA)
                        }
                        tabLayout!!.selectedTabPosition == 1 ->getSavedData(listOfAskB)
                        tabLayout!!.selectedTabPosition == 2 -> getSavedData(listOfAskC)
                    }
                }

            }
            /** Function in case of database loading as interrupted */
            override fun onCancelled(databaseError: DatabaseError) {

            }
        })


    }
    override fun onRefresh() {
        getDataBase()
    }


}
