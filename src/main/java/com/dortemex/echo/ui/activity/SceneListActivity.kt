/*
 * Shows the first page of multi-person scenes. onCreate observes multiSceneListResult and asks for
 * page 1 of size 20, and each result swaps in a new SceneAdapter over its records. Tapping any row
 * starts MainActivity with EXTRA_GO_TO_SQUARE set, and the tapped scene itself is not passed on.
 */
package com.dortemex.echo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.data.model.remote.square.MultiSceneData
import com.dortemex.echo.viewmodel.square.SquareViewModel

/**
 * The multi-person scenes; a tap leads to the Square tab, where scenes are entered.
 */
class SceneListActivity : AppCompatActivity() {

    private val viewModel by lazy { ViewModelProvider(this)[SquareViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scene_list)
        findViewById<View>(R.id.back)!!.setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A new adapter is set for each result instead of updating one, so the list always matches
        // the latest records.
        viewModel.multiSceneListResult.observe(this) { recyclerView.adapter = SceneAdapter(it.records) }
        viewModel.multiSceneList(0, 1, 20)
    }

    /**
     * The scene list is fixed when the adapter is built; a new result brings a new adapter.
     */
    private inner class SceneAdapter(val scenes: List<MultiSceneData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_scene_list, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.name)!!.text = scenes[position].sceneName
            holder.itemView.findViewById<TextView>(R.id.details)!!.text = scenes[position].sceneDescription
            holder.itemView.setOnClickListener {
                // Every row starts the same intent; position only picks the texts that are shown.
                startActivity(
                    Intent(this@SceneListActivity, MainActivity::class.java)
                        .putExtra(MainActivity.EXTRA_GO_TO_SQUARE, true)
                )
            }
        }

        override fun getItemCount() = scenes.size
    }
}
