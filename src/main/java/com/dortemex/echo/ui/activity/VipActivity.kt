/*
 * Lists VIP packages and starts a purchase of the selected one. onCreate wires the observers and
 * then calls memberPackageList, and each result replaces packages and resets the selection to the
 * first row. Tapping a row only moves selectedIndex. The openVip button sends subscribeVip for
 * that package, and a returned payUrl opens WebActivity as a pay page with the referer taken from
 * resources. packages and selectedIndex are shared by the activity and its inner adapter.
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
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.model.remote.member.MemberPackageData
import com.dortemex.echo.viewmodel.VipViewModel

/** 会员中心: the VIP packages; opening one subscribes and pays the order on its H5 cashier. */
class VipActivity : AppCompatActivity() {

    private val viewModel by lazy { ViewModelProvider(this)[VipViewModel::class.java] }
    /**
     * Read by the adapter and by the openVip click; it is reassigned as a whole on each result and
     * never changed in place.
     */
    private var packages: List<MemberPackageData> = emptyList()
    /**
     * Index into packages, reset to 0 for each new list so that it stays in range when the list
     * gets shorter.
     */
    private var selectedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        findViewById<View>(R.id.back)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvVip)!!.text = if (App.isVIP()) "会员已开通" else "开通会员，畅聊无限制，免广告"
        val adapter = PackageAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.vip_list_rv)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        viewModel.memberPackageListResult.observe(this) {
            // A null list becomes empty, so the adapter shows no rows and openVip does nothing.
            packages = it.orEmpty()
            selectedIndex = 0
            adapter.notifyDataSetChanged()
        }
        viewModel.subscribeVipResult.observe(this) { order ->
            val payUrl = order?.payUrl
            // A null order and a missing or empty payUrl both end here with a toast, and no page
            // is opened.
            if (payUrl.isNullOrEmpty()) {
                ToastUtil.showMessage("下单失败，请重试")
                return@observe
            }
            startActivity(
                Intent(this, WebActivity::class.java)
                    .putExtra("url", payUrl)
                    .putExtra("title", "开通会员")
                    .putExtra("is_pay", true)
                    .putExtra("referer", getString(R.string.h5_pay_referer_domain))
            )
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
        viewModel.apiException.observe(this) { ToastUtil.showMessage(it.message) }

        findViewById<View>(R.id.openVip)!!.setOnClickListener {
            // getOrNull turns the tap into a no-op while the list is empty or not yet loaded.
            val pkg = packages.getOrNull(selectedIndex) ?: return@setOnClickListener
            // Only the id, name and code come from the package, with defaults when the name or
            // code is null. The remaining arguments are fixed values and channel strings from
            // resources.
            viewModel.subscribeVip(
                pkg.id.toInt(), "phone", pkg.packageName ?: "VIP会员", 0, "", "APP", pkg.packageCode ?: "vip",
                getString(R.string.channel), getString(R.string.sub_channel_id), "", "vipPackage"
            )
        }
        viewModel.memberPackageList()
    }

    private inner class PackageAdapter : RecyclerView.Adapter<PackageAdapter.MyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_list, parent, false))

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val data = packages[position]
            holder.name.text = data.packageName
            holder.desc.text = data.description
            holder.price.text = "¥${data.price}"
            holder.itemView.setBackgroundResource(
                if (position == selectedIndex) R.drawable.shape_purchase_currency_item_selected else R.drawable.radius_10_1e1
            )
            holder.itemView.setOnClickListener {
                // The full redraw is what removes the highlight from the row that was selected
                // before. The captured position stays valid because packages is only replaced
                // together with a full notify.
                selectedIndex = position
                notifyDataSetChanged()
            }
        }

        override fun getItemCount() = packages.size

        inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView = itemView.findViewById(R.id.vip_name)!!
            val desc: TextView = itemView.findViewById(R.id.vip_desc)!!
            val price: TextView = itemView.findViewById(R.id.vip_price)!!
        }
    }
}
