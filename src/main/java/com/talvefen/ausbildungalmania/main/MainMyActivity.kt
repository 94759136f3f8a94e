/*
 * Runs the app's main screen: a four-page ViewPager driven by a bottom navigation bar, a side
 * drawer opened from the toolbar's home button, and start-up dialogs. A bottom-bar tap sets the
 * toolbar title and pager index, and the page-change listener syncs the checked bar item and the
 * title back after swipes. The shared toolbar reference is set in onCreate, and every handler
 * dereferences it with !!, so it must exist before any page change fires. Each onStart checks
 * stored app-info, privacy-consent and first-run flags, and back presses lead to page 3 and then
 * to an exit dialog.
 */
package com.talvefen.ausbildungalmania.main

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.talvefen.ausbildungalmania.R
import com.talvefen.ausbildungalmania.applycoll.Search
import com.talvefen.ausbildungalmania.drawercoll.FirstShow
import com.talvefen.ausbildungalmania.drawercoll.Lebenslauf
import com.talvefen.ausbildungalmania.drawercoll.Master
import com.talvefen.ausbildungalmania.experimentcoll.Favourite
import com.talvefen.ausbildungalmania.informationcoll.Information
import com.talvefen.ausbildungalmania.trainingcoll.Training
import kotlin.system.exitProcess

class MainMyActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate after setUpViewPager; the drawer listener, back handling and the home
     * button all rely on it.
     */
    private lateinit var mDrawerLayout: DrawerLayout
    /**
     * Null until onCreate assigns it; the !! uses in the page and navigation handlers throw if a
     * page change happens before then.
     */
    private var toolbar: ActionBar? = null
    /**
     * Assigned in setUpViewPager, which must run before onCreate sets currentItem.
     */
    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: FragmentPagerAdapter
    /**
     * Only the list's size counts: the adapter's getItem builds pages 0..3 (Information, Favourite,
     * Training, Search) that the bottom-navigation handlers and onPageSelected rely on.
     */
    private val fragments: List<Fragment> = listOf(Information.newInstance(), Training.newInstance(),Favourite.newInstance(),Search.newInstance())

    /**
     * Maps each bottom-bar item to a pager index and title; returning true shows the item as
     * selected, while an unknown id falls through to false and leaves the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->

        when (item.itemId) {

            R.id.navigation_info -> {
                toolbar!!.title = getString(R.string.navi_information)
                // When the index changes, this also triggers onPageSelected, which sets the same
                // title again and checks the matching bar item.
                viewPager.currentItem = 0
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_fav -> {
                toolbar!!.title = getString(R.string.navi_experiment)
                viewPager.currentItem = 1
                return@OnNavigationItemSelectedListener true
            }
              R.id.navigation_ausbildung -> {
                  toolbar!!.title = getString(R.string.navi_training)
                  viewPager.currentItem = 2
                  return@OnNavigationItemSelectedListener true
            }
                R.id.navigation_aply -> {
                    toolbar!!.title = getString(R.string.navi_apply)
                    viewPager.currentItem = 3
                  return@OnNavigationItemSelectedListener true
              }
           }
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must come first because the viewPager field is only assigned inside this call.
        setUpViewPager()
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)
        // Has to precede the next line: moving the pager from 0 to 3 fires onPageSelected, which
        // reads toolbar with !!.
        toolbar = supportActionBar!!
        // The app opens on page 3, the apply page, rather than the pager's default of 0.
        viewPager.currentItem = 3
        toolbar!!.title = getString(R.string.navi_apply)
        mDrawerLayout = findViewById(R.id.drawer_layout)
        drawer(findViewById(R.id.nav_view))
         }

    /**
     * Runs on every start, so each dialog keeps reappearing until its preference value has been
     * written.
     */
    override fun onStart() {
        val sharedDatenSchutz = SharedPreference(this)
        // On a first start this dialog and the privacy dialog below can open together; this one is
        // cancelable, so closing it without Done leaves appInfo unset.
        if (sharedDatenSchutz.appInfo == "") {
            val customAlertDialog = AlertDialog.Builder(this)
            val customView = layoutInflater.inflate(R.layout.appinfo, null)
            customAlertDialog.setView(customView)
            val alertShow = customAlertDialog.create()
            alertShow.show()
            customView.findViewById<TextView>(R.id.done).setOnClickListener {
                alertShow.dismiss()
                sharedDatenSchutz.appInfo = "done"
                Toast.makeText(this, "أهلا وسهلا بكم", Toast.LENGTH_SHORT).show()
            }
        }
        // setCancelable(false) means this dialog closes only through one of its two buttons.
        if ((sharedDatenSchutz.datenSchutz) == "") {

            val builder = androidx.appcompat.app.AlertDialog.Builder(this)

            // the user has to agree or disagree explicitly
            builder.setCancelable(false)

            val view = layoutInflater.inflate(R.layout.privacyanddata, null)
            builder.setView(view)
            val dialog = builder.create()
            dialog.show()
            view.findViewById<TextView>(R.id.agree).setOnClickListener {
                dialog.dismiss()
                sharedDatenSchutz.datenSchutz = "agreed"
            }
            // Declining leaves datenSchutz unset and ends the process, so the privacy prompt
            // returns on the next launch.
            view.findViewById<TextView>(R.id.disag).setOnClickListener {
                this.moveTaskToBack(true)
                exitProcess(-1)
            }
        }
        // The flag defaults to true only while the key is absent, so FirstShow opens on the first
        // start alone.
        checkFirstTime()
        super.onStart()
    }

    /**
     * Each drawer selection is marked checked and closes the drawer before its action runs;
     * returning true keeps the selection shown.
     */
    private fun drawer(navigationView: NavigationView) {
        navigationView.setNavigationItemSelectedListener { menuItem ->
            menuItem.isChecked = true
            mDrawerLayout.closeDrawers()

            when (menuItem.itemId) {

                R.id.lebensuafDra -> {
                    val intent = Intent(this, Lebenslauf::class.java)
                    startActivity(intent)


                }
                R.id.nav_wallet -> {
                    val intent = Intent(this, FirstShow::class.java)
                    startActivity(intent)

                }
                R.id.nav_offer -> {
                    msgShow("سيتم قريبا إضافة المعلومات, انتظرونا...")
                }
                // Reuses the privacy layout as a read-only view: agree turns into a green "AGREED"
                // close button, and the blanked decline view gets no click listener in this
                // dialog.
                R.id.nav_profile -> {
                    val alertdialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
                    val alertshow = layoutInflater.inflate(R.layout.privacyanddata, null)
                    alertdialogBuilder.setView(alertshow)
                    val dialog = alertdialogBuilder.create()
                    dialog.show()

                    alertshow.findViewById<TextView>(R.id.agree).text = "AGREED"
                    alertshow.findViewById<TextView>(R.id.agree).setTextColor(Color.GREEN)
                    alertshow.findViewById<TextView>(R.id.agree).setOnClickListener {

                        dialog.dismiss()


                    }
                    alertshow.findViewById<TextView>(R.id.disag).text = ""

                }
                R.id.nav_setting -> {

                    val intent = Intent(this, Master::class.java)
                    startActivity(intent)

                }

            }
            true
        }
    }

    /**
     * Writes false on every call, so after the first run the read always returns false.
     */
    private  fun checkFirstTime () {
    if(getSharedPreferences("fn",MODE_PRIVATE).getBoolean("isFirstRun", true)) {
        startActivity(Intent(this,FirstShow::class.java))
    }
     getSharedPreferences("fn",MODE_PRIVATE).edit().putBoolean("isFirstRun",false).apply()
    }

    private fun setUpViewPager() {


        val bottomNavigation: BottomNavigationView = findViewById(R.id.navigationView)
        bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        viewPager = findViewById(R.id.view_pager)
        pagerAdapter = FragmentPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = pagerAdapter
        // The pager uses ZoomOutPageTransformer to draw page transitions.
        viewPager.setPageTransformer(true, ZoomOutPageTransformer())

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Unchecks item 3, the start page, before checking item i, which assumes menu order
            // matches page order; for example, swiping from page 3 to 2 checks item 2 and sets the
            // training title.
            override fun onPageSelected(i: Int) {
                bottomNavigation.menu.getItem(3).isChecked = false
                bottomNavigation.menu.getItem(i).isChecked = true
                if (viewPager.currentItem ==  0) {
                    toolbar!!.title = getString(R.string.navi_information)
                }
                if (viewPager.currentItem ==  1) {
                    toolbar!!.title = getString(R.string.navi_experiment)
                }
                if (viewPager.currentItem ==  2) {
                    toolbar!!.title = getString(R.string.navi_training)
                }
                if (viewPager.currentItem ==  3) {
                    toolbar!!.title = getString(R.string.navi_apply)
                }

            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
    }

     /**
      * Back never calls super; only on page 3 does it close the drawer or ask to exit, and on any
      * other page it jumps to page 3 even with the drawer open.
      */
     override fun onBackPressed() {
       if (viewPager.currentItem == 3) {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START)
            return
        } else {
            askExit()
        }
      }
         // Also runs after askExit returns; the dialog is not modal to this code, so the pager
         // simply stays on page 3.
         toolbar!!.title = getString(R.string.navi_apply)
         viewPager.setCurrentItem(3)
    }

   /**
    * Only the positive button ends the app, through onDestroy, finishAffinity and System.exit; the
    * other two buttons just let the dialog dismiss itself.
    */
   private fun askExit() {
        val mydialog = androidx.appcompat.app.AlertDialog.Builder(this,R.style.exit)
        mydialog.setTitle(getString(R.string.closeBoxTitel))
        mydialog.setMessage(getString(R.string.closeQuestion))
        mydialog.setPositiveButton(getString(R.string.closeYes)) { _, _ ->
            onDestroy()
              finishAffinity()
            System.exit(0)
        }
        mydialog.setNegativeButton(getString(R.string.closeNo)) { _, _ ->
        }

        mydialog.setNeutralButton(getString(R.string.closeCancel)) { _, _ ->

        }
        val dialog: androidx.appcompat.app.AlertDialog = mydialog.create()
        dialog.show()
    }
    /**
     * Both toolbar actions open an info dialog closed by its done view and show a toast, and the
     * home arrow opens the drawer; other items go to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId){

            R.id.action_setting -> {
                val alertdialogBuilder = AlertDialog.Builder(this)
                val alertshow = layoutInflater.inflate(R.layout.appinfo,null)
                alertdialogBuilder.setView(alertshow)
                val dialog = alertdialogBuilder.create()
                dialog.show()
                alertshow.findViewById<TextView>(R.id.done).setOnClickListener{
                    dialog.dismiss()
                }
                msgShow("important")
            }
            R.id.action_profile -> {

                val alertdialogBuilder = AlertDialog.Builder(this)
                val alertshow = layoutInflater.inflate(R.layout.appinfonoteverywhere,null)
                alertdialogBuilder.setView(alertshow)
                val dialog = alertdialogBuilder.create()
                dialog.show()
                alertshow.findViewById<TextView>(R.id.done).setOnClickListener{
                    dialog.dismiss()
                }
                msgShow("Info about the App")

            }

            // The home indicator was set to a menu icon in onCreate, so tapping it opens the
            // drawer rather than navigating up.
            android.R.id.home -> mDrawerLayout.openDrawer(GravityCompat.START)

            else ->  return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Used by the drawer and options handlers to show short toasts.
     */
    fun msgShow(msg:String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

}
