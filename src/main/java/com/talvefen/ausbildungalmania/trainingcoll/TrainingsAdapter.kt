/*
 * Shows a list of training cards in a RecyclerView and lets the user search them by title. The
 * adapter keeps the full list in mDataList and the visible list in filteredListA, which starts as
 * the same list. Binding, item count and every click handler read filteredListA by position, so a
 * filter changes what each tapped row refers to. onBindViewHolder copies the item's detail list
 * into the holder, and the click handlers later read it from there. The Filter built by getFilter
 * matches titles off the UI thread, then swaps filteredListA and redraws all rows.
 */
package com.talvefen.ausbildungalmania.trainingcoll

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talvefen.ausbildungalmania.R

import de.hdodenhof.circleimageview.CircleImageView

// =========================================================================
// TrainingsAdapter: Adapter für die Ausbildungsgänge
// =========================================================================
class TrainingsAdapter (private val mDataList: List<ACards>) :
        RecyclerView.Adapter<TrainingsAdapter.MyViewHolder>(), Filterable {
    // Liste für die gefilterten Elemente (am Anfang alle)
    var filteredListA: List<ACards> = mDataList

    // ---------------------------------------------------------------------
    // onCreateViewHolder: erstellt ein neues ViewHolder-Layout
    // ---------------------------------------------------------------------
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Hier wird das XML-Layout „row_ausbildungcard.xml“ aufgeblasen
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_ausbildungcard, parent, false)
        return MyViewHolder(view)
    }

    // ---------------------------------------------------------------------
    // MyViewHolder: hält alle View-Elemente einer einzelnen Zeile
    // ---------------------------------------------------------------------
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var cardText: TextView = itemView.findViewById(R.id.tv_login) // Titel des Ausbildungsgangs
        internal var cardImage: CircleImageView = itemView.findViewById(R.id.profile_image) // Bild
        /**
         * Stays null until onBindViewHolder sets it. The share and card handlers read indices 0 to
         * 3, so each bound item's infoList needs at least four entries.
         */
        internal var informationList: ArrayList<String>? = null // Details: [0]=Name, [1]=Dauer, [2]=Vergütung, [3]=Beschreibung
        internal var cardId: String? = "0" // ID der Karte
        internal var cardShareButton: Button = itemView.findViewById(R.id.appCompatImageView3) // Teilen-Button
        internal var cardapplyButton: Button = itemView.findViewById(R.id.appCompatImageView2) // Bewerben-Button

        /**
         * Listeners are registered once per holder, but holders are recycled across rows. So each
         * handler looks up the current row through adapterPosition when it is clicked instead of
         * capturing an item here.
         */
        init {
            // -----------------------------------------------------------------
            // Bewerben-Button: öffnet den Link zur Berufsschule
            // -----------------------------------------------------------------
            cardapplyButton.setOnClickListener {
                run {
                    // The berufsschule text is parsed as a URI, and ACTION_VIEW lets the system
                    // choose an app that can open it.
                    val uri = Uri.parse(filteredListA[adapterPosition].berufsschule)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    it.context.startActivity(intent)
                }
            }

            // -----------------------------------------------------------------
            // Teilen-Button: öffnet den System-Share-Dialog mit Texteinhalt
            // -----------------------------------------------------------------
            cardShareButton.setOnClickListener {
                run {
                    val mContext: Context = it.context // Kontext der aktuellen View
                    val name = informationList!![0]
                    val titel = filteredListA[adapterPosition].titel
                    val time = informationList!![1]
                    val salary = informationList!![2]
                    val about = informationList!![3]
                    // Text, der geteilt werden soll
                    val message = "$titel" + "\n " + "\u0627\u0644\u0623\u0633\u0645 \u0641\u064a \u0627\u0644\u0644\u063a\u0629 \u0627\u0644\u0623\u0644\u0645\u0627\u0646\u064a\u0629" + " \n " + "$name" + "\n" + "$time"  + "\n" + "$salary" + "\n" + "$about"
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message)
                    sendIntent.type = "text/plain" // Text teilen
                    // Wrapping the send intent in a chooser makes the system show the target
                    // picker with this title every time, instead of reusing a default app.
                    val intent: Intent = Intent.createChooser(
                        sendIntent,
                        "\u0625\u0631\u0633\u0627\u0644 \u0625\u0644\u0649: "
                    ) // "Senden an" in arabischer Schrift
                    mContext.startActivity(intent) // Share-Dialog öffnen
                }
            }

            // -----------------------------------------------------------------
            // Klick auf die gesamte Karte: öffnet Detailseite TrainCardsActivity
            // -----------------------------------------------------------------
            itemView.setOnClickListener {
                run {
                    val mContext: Context = it.context
                    // The item is read from the filtered list at the clicked position. After a
                    // search, the opened details therefore match the row on screen, not the same
                    // index in mDataList.
                    val cardID = filteredListA[adapterPosition].id
                    val name = informationList!![0]
                    val titel = filteredListA[adapterPosition].titel
                    val time = informationList!![1]
                    val salary = informationList!![2]
                    val aboutTitle = mContext.resources.getString(R.string.trainings_about)
                    val about = informationList!![3]
                    val image = filteredListA[adapterPosition].image
                    // The details travel as string extras under the keys below, so the activity
                    // that receives them must read the same keys.
                    val intent = Intent(mContext, TrainCardsActivity::class.java)
                    intent.putExtra("training_nameInGerman", name)
                    intent.putExtra("training_title", titel)
                    intent.putExtra("training_salary", salary)
                    intent.putExtra("training_time", time)
                    intent.putExtra("training_description_title", aboutTitle)
                    intent.putExtra("training_description", about)
                    intent.putExtra("training_img", image)
                    // id is nullable, and Kotlin's toString on a null value gives the text "null".
                    // That text, rather than a missing extra, would be sent.
                    intent.putExtra("card_id", cardID.toString())
                    mContext.startActivity(intent)
                }
            }
        }
    }

    // ---------------------------------------------------------------------
    // onBindViewHolder: verbindet Daten mit den Views
    // ---------------------------------------------------------------------
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Indexes the filtered list, which agrees with getItemCount, so positions never refer to
        // mDataList directly.
        val itemA = filteredListA[position] // aktuelles Element

        // Titel setzen
        holder.cardText.text = itemA.titel

        // Bild dekodieren und anzeigen (Base64 → Bitmap)
        val imgBytes = Base64.decode(itemA.image!!.toByteArray(), Base64.DEFAULT)
        val image = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.size)
        holder.cardImage.setImageBitmap(image)

        // Details speichern
        holder.informationList = itemA.infoList

        // ID speichern
        holder.cardId = itemA.id
    }

    // ---------------------------------------------------------------------
    // getItemCount: liefert Anzahl der gefilterten Daten
    // ---------------------------------------------------------------------
    override fun getItemCount(): Int = filteredListA.size

    // ---------------------------------------------------------------------
    // Filterfunktion: sucht Ausbildungsgänge nach Titel
    // ---------------------------------------------------------------------
    override fun getFilter(): Filter {
        // Each call creates a new Filter over a copy of the current mDataList, taken on the UI
        // thread: the fragment may change mDataList while the worker thread filters.
        val dataList = mDataList.toList()
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                // A null constraint becomes the text "null" through Kotlin's toString and is
                // matched like any other query.
                val query = charSequence.toString()
                val filterResults = FilterResults()
                val results: List<ACards> =
                    // Fügt nur Elemente hinzu, die zum Suchtext passen
                    if (query.isNotEmpty()) {
                        val filteredList: MutableList<ACards> = ArrayList()
                        for (itemA in dataList) {
                            // The match is a case-insensitive substring test. For example, the
                            // query "KAUF" lowercases to "kauf" and matches the title
                            // "Bürokaufmann".
                            if (itemA.titel!!.lowercase().contains(query.lowercase())) {
                                filteredList.add(itemA)
                            }
                        }
                        filteredList
                    } else {
                        // An empty query shows the whole copy.
                        dataList // alle anzeigen
                    }
                // Only values is filled in, and publishResults reads nothing else.
                filterResults.values = results
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // publishResults runs on the UI thread. It replaces the visible list wholesale and
                // falls back to an empty list when no values arrive. notifyDataSetChanged then
                // rebinds every row, because no finer change events are computed.
                filteredListA = (filterResults?.values as MutableList<ACards>?) ?: ArrayList()
                notifyDataSetChanged() // RecyclerView aktualisieren
            }
        }

    }


}
