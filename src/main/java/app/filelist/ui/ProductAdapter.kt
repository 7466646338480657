package app.filelist.ui

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.model.ProductModel
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils

/**
 * Product cards sized so three fit across the screen, with one selectable at a time.
 */
class ProductAdapter(private val context: Context, private val products: List<ProductModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemClickListener: OnProductClickListener? = null
    private var itemWidth: Int = 0

    init {
        // The 58dp includes the two 12dp gaps. Example: a 1080px screen at density 3 gives (1080 -
        // 174) / 3 = 302px per card.
        itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(58f)) / 3
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ProductViewHolder
//        保证三个item宽度相同
        val params = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
        params.width = itemWidth
        // Set in both branches because recycled holders keep their old margin.
        if (position != 0) {
            params.leftMargin = SizeUtils.dp2px(12f)
        } else {
            params.leftMargin = SizeUtils.dp2px(0f)
        }
        viewHolder.itemView.layoutParams = params
        // Equal prices mean no discount. INVISIBLE rather than GONE keeps the card layout the same
        // height.
        if (products[position].price == products[position].showPrice) {
            viewHolder.discountView.visibility = View.INVISIBLE
            viewHolder.originalPriceView.visibility = View.INVISIBLE
        } else {
            viewHolder.discountView.visibility = View.VISIBLE
            viewHolder.originalPriceView.visibility = View.VISIBLE
        }
        viewHolder.durationView.text = products[position].name
        viewHolder.currentPriceView.paint.isFakeBoldText = true
        viewHolder.currentPriceView.text = products[position].price.toString()
        viewHolder.originalPriceView.text = products[position].showPrice.toString()
        // Example: price 24 and showPrice 30 give "8.0". The default locale decides the decimal
        // separator.
        val discountRate = String.format("%.1f", products[position].price * 10 / products[position].showPrice)
        viewHolder.discountView.text = String.format(context.getString(R.string.discount), discountRate)

        // Assigning flags clears every other paint flag, which is why anti-aliasing is switched
        // back on next.
        viewHolder.originalPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        viewHolder.originalPriceView.paint.isAntiAlias = true

        // vipType 0 uses the red theme; any other value uses gold.
        if (products[position].getVipType() == 0) {
            viewHolder.priceLayout.setBackgroundResource(R.drawable.selector_red_bg)
            viewHolder.selectImage.setImageResource(R.mipmap.red_select)
            viewHolder.currentPriceView.setTextColor(context.getResources().getColor(R.color.red_d54146))
            viewHolder.unitView.setTextColor(context.getResources().getColor(R.color.red_d54146))
            viewHolder.discountView.setBackgroundResource(R.drawable.view_rec_3_red_without_right_bottom)
        } else {
            viewHolder.priceLayout.setBackgroundResource(R.drawable.selector_gold_bg)
            viewHolder.selectImage.setImageResource(R.mipmap.gold_select)
            viewHolder.currentPriceView.setTextColor(context.getResources().getColor(R.color.gold_ecc382))
            viewHolder.unitView.setTextColor(context.getResources().getColor(R.color.gold_ecc382))
            viewHolder.discountView.setBackgroundResource(R.drawable.view_rec_3_gold_without_right_bottom)
        }

        if (products[position].isSelect) {
            viewHolder.selectImage.visibility = View.VISIBLE
            viewHolder.priceLayout.setSelected(true)
        } else {
            viewHolder.selectImage.visibility = View.GONE
            viewHolder.priceLayout.setSelected(false)
        }

        // A tap selects only the card at this position and clears all the others. The listener is
        // optional here.
        viewHolder.priceLayout.setOnClickListener {
            for (productModel in products) {
                productModel.isSelect = products.indexOf(productModel) == position
                notifyDataSetChanged()
            }
            if (itemClickListener != null) {
                itemClickListener!!.onProductClick(products[position], position)
            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ProductViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_product,
                viewGroup, false
            )
        )
    }

    fun setOnItemClickListener(onItemClickListener: OnProductClickListener) {
        this.itemClickListener = onItemClickListener
    }

    interface OnProductClickListener {
        fun onProductClick(product: ProductModel?, position: Int)
    }

    private inner class ProductViewHolder(root: View) :
        RecyclerView.ViewHolder(
            root
        ) {
        var durationView: TextView = root.findViewById(R.id.tv_duration)
        var currentPriceView: TextView = root.findViewById(R.id.tv_current_price)
        var originalPriceView: TextView = root.findViewById(R.id.tv_original_price)
        var discountView: TextView = root.findViewById(R.id.tv_discount)
        val priceLayout: RelativeLayout = root.findViewById(R.id.rl_price)
        val selectImage: ImageView = root.findViewById(R.id.img_select)
        val unitView: TextView = root.findViewById(R.id.tv_unit)
    }
}
