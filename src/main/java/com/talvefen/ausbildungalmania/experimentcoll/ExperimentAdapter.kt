package com.talvefen.ausbildungalmania.experimentcoll

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvefen.ausbildungalmania.R

class ExperimentAdapter(private val mDataList: List<ECard>) : RecyclerView.Adapter<ExperimentAdapter.MyViewHolder>() , Filterable{
    /**
     * I used the class variables for the filltr action so i can work with the change in a gloabl
     * state
     */
    var filteredListE: List<ECard> = mDataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.discus_card, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Positions index the filtered list, not mDataList, so binding and item count always
        // follow the last published filter.
        val currentItem = filteredListE[position]
        holder.cardText.text = currentItem.titel
        holder.cardContent.text = currentItem.textD
    }

    override fun getItemCount(): Int {
        return filteredListE.size
    }

    override fun getFilter(): Filter {
        // A copy taken on the UI thread: the fragment may change mDataList while the worker
        // thread filters.
        val dataList = mDataList.toList()
        return object : Filter() {
            /**
             * Each search starts again from the full list, so typing a new query never
             * narrows an earlier result further. An empty query returns every card.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val charSearch = charSequence.toString()
                val filterResults = FilterResults()
                val resultList: List<ECard>
                var tempList: MutableList<ECard>
                if (charSearch.isNullOrEmpty()) {
                    resultList = dataList
                } else {
                    tempList = ArrayList()
                    for (card in dataList) {

                        var matching  = card.titel.toString()
                        println(matching)
                        // The match is a case-insensitive substring test on the title only. A card
                        // with a null title throws here.
                        if (card.titel!!.lowercase().contains(charSearch.lowercase())) {
                            tempList.add(card)
                        }
                    }
                    resultList = tempList
                }
                filterResults.values = resultList
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence?,
                filterResults: FilterResults?
            ) {
                /**
                 * aktulle liste wird mit [filteredListE] uptated und wir haben erfolgreich gefilttert
                 */
                filteredListE = filterResults?.values as MutableList<ECard>? ?: ArrayList()
                // The whole list is replaced at once, so every row is rebound.
                notifyDataSetChanged()
            }
        }
    }
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var cardText: TextView
        internal var cardContent: TextView

        init {
            // Both ids must exist in the discus_card layout.
            cardText = itemView.findViewById(R.id.discusTitle)
            cardContent = itemView.findViewById(R.id.contextDiscus)
        }
    }
}
