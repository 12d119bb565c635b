/*
 * Lists FAQ entries. init reads two string arrays, questions and answers, that are paired by
 * index, and hands them to FaqAdapter, which creates one row per question. onCreateViewHolder
 * builds each row's binding by hand from item_faq, and FaqViewHolder holds it. onBindViewHolder
 * fills title and content from the same index and attaches a click listener to the row.
 */
package com.torvono.bts.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torvono.bts.R
import com.torvono.bts.code.base.BaseActivity
import databinding.FaqBinding
import databinding.HeaderBinding
import databinding.ItemFaqBinding
import listeners.ClickActionListener
import listeners.FaqSettingClickListener
import views.ViewFinder

class FaqActivity : BaseActivity<FaqBinding>() {
    override fun createBinding(): FaqBinding {
        val view = layoutInflater.inflate(R.layout.activity_faq, null, false)
        // id starts at header and moves to recycle only after the header is found, so the
        // exception names whichever of the two views is missing.
        var id = R.id.header
        val headerView = ViewFinder.findChildViewById(view, R.id.header)
        if (headerView != null) {
            val header = HeaderBinding.bind(headerView)
            val recycle = ViewFinder.findChildViewById(view, R.id.recycle) as RecyclerView?
            if (recycle != null) {
                return FaqBinding(view as ConstraintLayout, header, recycle)
            }
            id = R.id.recycle
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    override fun init() {
        // The list is sized by faq_q, so faq_a needs at least as many entries; otherwise binding a
        // later row throws ArrayIndexOutOfBoundsException.
        val faqQ = resources.getStringArray(R.array.faq_q)
        val faqA = resources.getStringArray(R.array.faq_a)
        binding().recycle.adapter = FaqAdapter(layoutInflater, faqQ, faqA)
        binding().header.back.setOnClickListener(FaqSettingClickListener(this, 0))
    }

    class FaqAdapter(
        val inflater: LayoutInflater,
        val questions: Array<String>,
        val answers: Array<String>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The row count follows questions alone, so an empty questions array gives an empty list.
         */
        override fun getItemCount(): Int {
            return questions.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            // The cast holds because onCreateViewHolder below returns only FaqViewHolder.
            with(holder as FaqViewHolder) {
                // Views are recycled, so each bind sets a new listener for the current holder and
                // replaces the one left from an earlier position.
                itemView.setOnClickListener(ClickActionListener(this, 1))
                binding.content.setText(answers[i])
                binding.title.setText(questions[i])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            // Inflating against parent without attaching gives the row the RecyclerView's layout
            // params and leaves attaching to the RecyclerView.
            val view = inflater.inflate(R.layout.item_faq, parent, false)
            // Same tracking as createBinding: the exception names the first of content, image and
            // title that is missing.
            var id = R.id.content
            val content = ViewFinder.findChildViewById(view, R.id.content) as TextView?
            if (content != null) {
                id = R.id.image
                val image = ViewFinder.findChildViewById(view, R.id.image) as ImageView?
                if (image != null) {
                    id = R.id.title
                    val title = ViewFinder.findChildViewById(view, R.id.title) as TextView?
                    if (title != null) {
                        val binding = ItemFaqBinding(view as ConstraintLayout, content, image, title)
                        return FaqViewHolder(binding)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }

    class FaqViewHolder(@JvmField val binding: ItemFaqBinding) : RecyclerView.ViewHolder(binding.rootView)
}
