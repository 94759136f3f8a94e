/*
 * Builds a screen of application-topic cards, and each card opens a dialog of up to five
 * text-and-image sections assembled by showDialog. onCreateView inflates the layout, starts the
 * mobile ads SDK and begins loading one interstitial ad held in mInterstitialAd. Three cards go
 * through that ad: if it has loaded, it is shown and its listener opens the card's dialog once the
 * ad closes; otherwise the dialog opens at once. The cover and certificate cards skip the ad and
 * call showDialog directly. The show* helpers read the tapped card's own header and body text,
 * toast the header, and pass fixed section texts and drawables to showDialog.
 */
package com.talvefen.ausbildungalmania.applycoll

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.talvefen.ausbildungalmania.R

/**
 * Ignores savedInstanceState; everything it displays comes from the inflated layout plus the
 * string and drawable constants passed in code.
 */
class Search : Fragment() {

    /**
     * Created and loaded anew in every onCreateView, and read only by click listeners registered
     * after that, so the lateinit is set before any access. One ad instance serves all three gated
     * cards.
     */
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val mView = inflater.inflate(R.layout.fragment_apply, container, false)
        // Required for onCreateOptionsMenu below to be called; without it the overflow menu is
        // never inflated.
        setHasOptionsMenu(true)
        // activity!! throws if the fragment is detached, but onCreateView runs while attached. The
        // completion callback is empty, so the ad load below does not wait for initialization to
        // finish.
        MobileAds.initialize(activity!!.applicationContext){ }
        mInterstitialAd = InterstitialAd(activity!!.applicationContext)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        // The load is requested once per view creation; isLoaded in the click listeners is the
        // only check of whether it has finished.
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        val apply = mView.findViewById<CardView>(R.id.application)
        // The lambda's it is the tapped CardView; showAnschreiben looks up its header and text
        // inside that card, so those ids must be descendants of R.id.application or the lookups
        // find nothing.
        apply.setOnClickListener {
            // Loaded: show the ad and defer the dialog to onAdClosed. Not loaded (still loading or
            // failed): open the dialog immediately, so the user never waits on the ad.
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }else{
                showAnschreiben(it)
            }
            // Assigned after show() and replaced on every click of any gated card, so the card
            // tapped last decides which dialog follows the ad.
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    // Code to be executed when an ad request fails.
                }

                override fun onAdOpened() {
                    // Code to be executed when the ad is displayed.
                }

                override fun onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                // When the ad was shown, this is the only path to the dialog; it reuses the card
                // captured by this click.
                override fun onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    showAnschreiben(it)
                }

                override fun onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }
            }

        }
        val cover = mView.findViewById<CardView>(R.id.cover)
        val textCover = mView.findViewById<TextView>(R.id.textCover)
        val headerCover = mView.findViewById<TextView>(R.id.headerCover)
        // Unlike the gated cards, this reads views found once on mView and opens its dialog
        // without the ad. It fills sections 1 and 2 with images; the zeros for sections 3 and 4
        // make showDialog skip them, and section 5 gets text with no picture.
        cover.setOnClickListener {
            Toast.makeText(it.context,headerCover.text.toString(), LENGTH_SHORT).show()
            showDialog(it
                ,textCover.text.toString(),headerCover.text.toString(),"الغلاف يجب أن يحتوي على الصورة الشخصية " +
                        "ويفضل أن تكون صورة احترافية مخصصة لغلاف السيرة الذاتية",R.drawable.deckfirst,"" +
                        "ويحتوي أيضا على المعلومات الشخصية ومحتويات الملف كما موضح بالصورة",
                R.drawable.decksec,"",0,"",0,
                "بإمكانكم الآن الإنضمام الى مجموعتنا على الفيسبوك (الموسموعة العربية للأوسبيدلونغ والدراسة في ألمانيا) وأيضا طلب سيرة ذاتية احترافية بسعر قليل عبر صفحتنا على الفيسبوك (سيرتي الذاتية-meine Bewerbung)",0)
        }
        // Same ad gate as the application card, ending in showLebenslauf; the lookup is inline
        // instead of a local variable.
        mView.findViewById<CardView>(R.id.lebenslauf).setOnClickListener {
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }else{
                showLebenslauf(it)
            }
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    // Code to be executed when an ad request fails.
                }

                override fun onAdOpened() {
                    // Code to be executed when the ad is displayed.
                }

                override fun onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                override fun onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    showLebenslauf(it)
                }

                override fun onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }
            }
        }
        val cer = mView.findViewById<CardView>(R.id.cer)
        val headerZer = mView.findViewById<TextView>(R.id.headerZer)
        val textZer = mView.findViewById<TextView>(R.id.textZer)
        // Only section 1 gets an image here; sections 2-4 receive 0 and keep whatever the layout
        // defines, while section 5 gets the shared closing text.
        cer.setOnClickListener {
            Toast.makeText(it.context,headerZer.text.toString(), LENGTH_SHORT).show()
            showDialog(it,textZer.text.toString(),headerZer.text.toString(),
                "يفضل وضع كافة الشهادات والخبرات مع الملف مترجمة لدى مترجم " +
                        "محلف وللشهادات دائما نقطة إيجابية مساعدة للقبول في العمل",R.drawable.cer,"",
                0,
            "",0,
            "",0,
            "بإمكانكم الآن الإنضمام الى مجموعتنا على الفيسبوك (الموسموعة العربية للأوسبيدلونغ والدراسة في ألمانيا) وأيضا طلب سيرة ذاتية احترافية بسعر قليل عبر صفحتنا على الفيسبوك (سيرتي الذاتية-meine Bewerbung)",0)
        }

        val applyD = mView.findViewById<CardView>(R.id.applyD)
        // Third gated card, with the same show-or-defer flow, ending in showBewerbe.
        applyD.setOnClickListener {
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }else{
                showBewerbe(it)
            }
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    // Code to be executed when an ad request fails.
                }

                override fun onAdOpened() {
                    // Code to be executed when the ad is displayed.
                }

                override fun onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                override fun onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    showBewerbe(it)
                }

                override fun onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }
            }
        }

        return mView
    }
    /**
     * Fills all four image sections and puts a closing text with no image in section 5. Called
     * directly on tap, or from onAdClosed with the same card.
     */
    fun showAnschreiben(view: View){
        val text = view.findViewById<TextView>(R.id.txtApplicateion)
        val header = view.findViewById<TextView>(R.id.headerApplication)
        Toast.makeText(view.context,header.text.toString(), LENGTH_SHORT).show()
        showDialog(view,text.text.toString(),header.text.toString(),
        "في القسم الأعلى من الطلب في الجهة اليمنى يجب عليك وضع معلوماتك الشخصية ك" +
                "م تم ذكرها في السيرة الذاتية",R.drawable.anschreibenfirst,
            "في القسم الأعلى من الجهة اليسرى و" +
                    "على علو اقل بقليل من المعلومات الذاتية تأتي معلومات عن صاحب العمل أي" +
                    " المرسل أليه الطلب",
            R.drawable.anschreibensecond,"ثم يأتي بعدها" +
                    " أسم المدينة والتاريخ و" +
                    "بعد ذلك التقديم على أسم مهنة محدد كما موضح في الصورة",R.drawable.anschreibenthird,"وبعدها نبدأ ب" +
                "التحية " +
                "وبالخطوات" +
                " التالية و" +
                "من ثم الختام مع التحية والأسم" +
                " والتوقيع و" +
                "يكون بين الأسم والتحية" +
                " في النهاية",R.drawable.anschreibenfourth,
            "بإمكانكم الآن الإنضمام الى مجموعتنا على الفيسبوك (الموسموعة العربية للأوسبيدلونغ والدراسة في ألمانيا) وأيضا طلب سيرة ذاتية احترافية بسعر قليل عبر صفحتنا على الفيسبوك (سيرتي الذاتية-meine Bewerbung)",0)
    }
    /**
     * The only helper that passes an image for all five sections, so section 5 here shows a
     * picture alongside its text.
     */
    fun showLebenslauf(view: View){
        // The toast shows the header, and the dialog gets the body as title and the header as
        // header.
        val header = view.findViewById<TextView>(R.id.headerLebenslauf)
        val text = view.findViewById<TextView>(R.id.textLebenslauf)
        Toast.makeText(view.context,header.text.toString(),Toast.LENGTH_SHORT).show()
        showDialog(view,text.text.toString(),header.text.toString(),"في البداية يأتي الأسم بشكل كامل كما يوجد في الأوراق الرسمية",
            R.drawable.lebensfirst,"ثانيا تأتي المعلومات الشخصية كما موضح بالصورة",
            R.drawable.lebensseco,"وبعد ذلك تأتي معلومات التواصل مثل رقم الهاتف وأيميلك الشخصي والعنوان",R.drawable.lebensthi,"والقسم الأهم هوو الرحلة الدراسية بداية من المدرسة الأبتدائية إلى المرحلة الجامعية وما بعدها كما موضح بالصورة",R.drawable.lebensfifth,
            "وأخيرا يجب وضع الإضافات الجانبية كالهوايات والنشاطات واللغات كما موضح في الصورة",R.drawable.lebenssix)
    }
    /**
     * Puts the whole guide in section 1's long text and passes 0 for every image, including
     * image1, which showDialog applies unconditionally; sections 2-4 are skipped and section 5
     * carries the closing text.
     */
    fun showBewerbe(view: View){
        val header = view.findViewById<TextView>(R.id.applyHeader)
        val text = view.findViewById<TextView>(R.id.applyText)
        Toast.makeText(view.context,header.text.toString(), LENGTH_SHORT).show()
        showDialog(view,text.text.toString(),header.text.toString(),"عندما تنتهي من صناعة السيرة الذاتية تأتي الخطوة الأهم وهي كيف أستطيع التقديم إلى الأوسبيلدونغ.\n\n" +
                "هنالك طريقتان للتقديم\n" +
                "1- عن طريق الانترنت\n" +
                "2- الذهاب لمكان التقديم شخصياً\n\n\n" +
                "التقديم عن طريق الأنترنت يتم عبر الأيميل حيث تبدأ بالبحث عن الشركات التي تعرض الأوسبيلدونغ ولديها أماكن شاغرة\n" +
                "فتقوم بتجهيز السيرة الذاتية كملف pdf كما وضحنا بالتطبيق وترسلها للشخص المسؤل عن التقديم الذي تجده في موقع الإنترنت.\n\n" +
                "إذا كنت تريد الذهاب شخصياً إلى مكان التقديم فيجب عليك أخذ السيرة الذاتية مطبوعة ومرفقة بصور عن كافة الشهادات المطلوبة.\n\n" +
                "عندما يتم دراسة ملفك ويأتيك جواب سيكون هناك عدة حالات\n\n" +
                "1- مقابلة شخصية\n" +
                "2- مقابلة هاتف\n" +
                "3- دعوة ل Assessment Center\n" +
                "4- قائمة الانتظار\n" +
                "5- الرفض\n\n" +
                "المقابلة الشخصية تكون دائما الأفضل فعندما تقوم شركة بدعوتك فهذا يعني انها قامت بدراسة ملفك بشكل جيد وارادو التعرف عليك بشكل شخصي وتكون نسبة القبول جيدة جداً\n\n" +
                "مقابلة الهاتف تكون للتأكد من بعض المعلومات الموجودة بالملف وأخذ انطباع مبدئي عن الشخص\n" +
                "وتكون نسبة القبول بهذه المقابلات قليلة نسبيا \n\n" +
                "ال Assessment Center هوو فحص و دعوة تتم بعد أن تقوم الشركة بالنظر إلى ملفك ولكن يريدون أن يرو مهاراتك الفعلية \n" +
                "فتقوم الشركة بدعوتك لإداء هذا الفحص وبناءا على نتائجه تكون نسبة قبولك\n\n" +
                "قائمة الانتظار وهية قائمة تقوم بصنعها الشركة عندما يكون عدد المتقدمين كبير\n" +
                "فإذا قالو لك انك في قائمة الانتظار فهذا يعني انه سيتم النظر في ملفك في حال تم الغاء احد المتقدمين الذين لديهم أفضلية عنك\n\n" +
                "الرفض يكون بغالب الأحوال حينما لايكون لديك ميزات مساعدة لإداء الاوسبيلدونغ\n" +
                "فيجب عليك أن لا تيأس وتحاول مرارا وتكرارا ",
            0,"",0,"",0,"",0,
            "بإمكانكم الآن الإنضمام الى مجموعتنا على الفيسبوك (الموسموعة العربية للأوسبيدلونغ والدراسة في ألمانيا) وأيضا طلب سيرة ذاتية احترافية بسعر قليل عبر صفحتنا على الفيسبوك (سيرتي الذاتية-meine Bewerbung)",0)
    }
    /**
     * Builds and shows a new Dialog on every call, keeping no reference to it. Parameters come in
     * text/image pairs per section; for sections 2-4 an image id of 0 means the section is left
     * untouched, and for section 5 it means text without a picture.
     */
    private fun showDialog(view: View,myTitle: String,myHeader: String, text1: String,image1: Int, text2: String,
    image2: Int,text3: String, image3: Int, text4: String, image4: Int,
                           text5: String, image5: Int){
        val dialog = Dialog(view.context)
        // Must precede setContentView below, since Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Width and height read the same dimension, so the requested window is square: a 300 px
        // dimension gives setLayout(300, 300).
        val width = resources.getDimensionPixelSize(R.dimen.arrow_default_size)
        val height = resources.getDimensionPixelSize(R.dimen.arrow_default_size)
        dialog.window!!.setLayout(width, height)
        dialog.setContentView(R.layout.customview)

        // Title and header land in separate views: myTitle goes to txtDialog and myHeader to
        // headerDialog, matching the body-as-title order the callers use.
        val txt = dialog.findViewById<TextView>(R.id.txtDialog)
        txt.text = myTitle
        val header = dialog.findViewById<TextView>(R.id.headerDialog)
        header.text = myHeader
        val btnBack = dialog.findViewById<Button>(R.id.buttonBack)
        btnBack.setOnClickListener {
            dialog.dismiss()
        }
        // Section 1 is written unconditionally, even when image1 is 0 as in showBewerbe.
        val txtFirst = dialog.findViewById<TextView>(R.id.textfirst)
        txtFirst.text = text1
        val txtImg = dialog.findViewById<ImageView>(R.id.imageFirst)
        txtImg.setImageResource(image1)
        // Sections 2-4 are filled only when an image is given; section 5 text is always set
        val txtSecond = dialog.findViewById<TextView>(R.id.textsecond)
        // Example: the cover card passes decksec here, so its second text shows; the certificate
        // card passes 0 with an empty text, so textsecond keeps its layout content.
        if (image2 != 0){
            txtSecond.text = text2
            val txtImg2 = dialog.findViewById<ImageView>(R.id.imageSecond)
            txtImg2.setImageResource(image2)
        }
        val txtThird = dialog.findViewById<TextView>(R.id.textthir)
        if (image3 != 0){
            txtThird.text = text3
            val txtImg3 = dialog.findViewById<ImageView>(R.id.imageThird)
            txtImg3.setImageResource(image3)
        }
        val textFourth = dialog.findViewById<TextView>(R.id.textfourth)
        if (image4 != 0){
            textFourth.text = text4
            val imgFourth = dialog.findViewById<ImageView>(R.id.imageFourth)
            imgFourth.setImageResource(image4)
        }
        // Text is set before the image check so callers can pass a closing text with image5 = 0,
        // as four of the five callers do.
        val textFifth = dialog.findViewById<TextView>(R.id.textfifth)
        textFifth.text = text5
        if (image5 != 0){
            val imgFifth = dialog.findViewById<ImageView>(R.id.imageFifth)
            imgFifth.setImageResource(image5)
        }
        dialog.show()
    }

    /**
     * Inflates R.menu.overflow into the host's options menu; it is reached only because of
     * setHasOptionsMenu(true) in onCreateView.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.overflow, menu)
    }

    companion object {
        /**
         * Takes no arguments and sets no Bundle, so every instance starts identical.
         */
        fun newInstance(): Search
                = Search()
    }
}
