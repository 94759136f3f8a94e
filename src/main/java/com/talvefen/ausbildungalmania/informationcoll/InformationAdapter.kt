/*
 * Binds information cards to RecyclerView rows and narrows them with a case-insensitive title
 * search. The constructor list stays the base for every search. mDataList is the list that
 * onBindViewHolder and getItemCount read. publishResults replaces mDataList and redraws every row.
 * Each row holder attaches its own click listener when it is created.
 */
package com.talvefen.ausbildungalmania.informationcoll

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talvefen.ausbildungalmania.R

/**
 * fullList supplies the first rows and is the list that each getFilter call copies before
 * searching.
 */
class InformationAdapter(private val fullList: List<ICards>) :
        RecyclerView.Adapter<InformationAdapter.MyViewHolder>(), Filterable {
    /**
     * The cards the rows show: the full list, or the last published filter result.
     */
    var mDataList: List<ICards> = fullList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_informationcard, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = mDataList[position]
        holder.cardTitle.text = item.cardTitle
        // A card without imagId falls back to resource id 0, so the row shows no image.
        holder.cardImage.setImageResource(item.imagId ?: 0)
    }

    override fun getItemCount(): Int = mDataList.size

    override fun getFilter(): Filter {
        // A copy taken on the UI thread: the fragment may change fullList while the worker thread
        // filters.
        val cards = fullList.toList()
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                // The query and each title are both lowercased, so "VISA" matches "Study VISA" and
                // also "Visa for training".
                val query = charSequence.toString().lowercase()
                val filterResults = FilterResults()
                // Each search starts again from the full list; an empty query shows every card.
                filterResults.values = if (query.isEmpty()) cards
                    else cards.filter { it.cardTitle.orEmpty().lowercase().contains(query) }
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // A missing result becomes an empty list, so the RecyclerView shows no rows.
                mDataList = (filterResults?.values as List<ICards>?) ?: ArrayList()
                notifyDataSetChanged()
            }
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val adapter = this@InformationAdapter
        internal val cardTitle: TextView = itemView.findViewById(R.id.infoTitle)
        internal val cardImage: ImageView = itemView.findViewById(R.id.infoImage)

        init {
            // The listener receives this holder, which gives it the row's itemView and the
            // adapter.
            itemView.setOnClickListener(MyViewHolderClickListener(this))
        }
    }
}
