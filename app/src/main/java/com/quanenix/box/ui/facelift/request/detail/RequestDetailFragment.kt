/*
 * Shows a single request's details. onViewCreated reads REQUEST_ITEM_KEY from the arguments and
 * asks the view model to load it. The fragment observes the loading flag and the detail LiveData,
 * both tied to the view's lifecycle. bindDetail writes the address line and message, then rebuilds
 * the image list inside requestDetailContainer. While loading, the progress bar shows and the
 * container is hidden. The toolbar's navigation icon navigates up.
 */
package com.quanenix.box.ui.facelift.request.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.pojo.HistoryDetail
import com.quanenix.innovaciya.R
import javax.inject.Inject

class RequestDetailFragment : BaseFragment<RequestDetailViewModel>(R.layout.fragment_request_detail) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * ViewModelProvider keys the instance to this fragment's viewModelStore, so repeated calls
     * return the same view model.
     */
    override fun createViewModel(): RequestDetailViewModel {
        return ViewModelProvider(viewModelStore, viewModelFactory)[RequestDetailViewModel::class.java]
    }

    /**
     * Fills viewModelFactory, which createViewModel needs before it can build the view model.
     */
    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.requestHistoryToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Observers use viewLifecycleOwner, so they stop with the view and are registered again
        // when the view is recreated.
        val viewModel = createViewModel().apply {
            loading.observe(viewLifecycleOwner, Observer(this@RequestDetailFragment::setLoading))
            getDetail().observe(viewLifecycleOwner, Observer(this@RequestDetailFragment::bindDetail))
        }

        // With no arguments at all the id is -1L. With a Bundle lacking the key, getLong returns
        // 0. Either value is passed on to loadDetail unchanged.
        val requestId = arguments?.getLong("REQUEST_ITEM_KEY") ?: -1L
        viewModel.loadDetail(requestId)
    }

    private fun bindDetail(detail: HistoryDetail) {
        requireView().findViewById<AppCompatTextView>(R.id.requestAddress).text =
            "${getString(R.string.address)}: ул. ${detail.street} д.${detail.house} кв.${detail.flat}"
        requireView().findViewById<AppCompatTextView>(R.id.requestDescription).text = detail.message
        // Up to three images; the ones of an earlier bind are removed, each non-null URL appends a
        // new ImageView to the container, and null ones are skipped.
        val container = requireView().findViewById<LinearLayout>(R.id.requestDetailContainer)
        // toList snapshots the images first, so the container is not mutated while its children
        // are being iterated.
        container.children.filterIsInstance<ImageView>().toList().forEach(container::removeView)
        addImage(detail.img1)
        addImage(detail.img2)
        addImage(detail.img3)
    }

    /**
     * Each image is full width with wrap-content height and a default_margin bottom gap. Glide is
     * asked to cache every form of the loaded data on disk.
     */
    private fun addImage(url: String?) {
        url?.let {
            val imageView = ImageView(requireContext())
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val margin = imageView.resources.getDimension(R.dimen.default_margin).toInt()
            params.setMargins(0, 0, 0, margin)
            imageView.layoutParams = params
            requireView().findViewById<LinearLayout>(R.id.requestDetailContainer).addView(imageView)
            Glide.with(requireContext())
                .load(it)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // The progress bar and the container are kept mutually exclusive, one visible while the
        // other is gone.
        requireView().findViewById<ProgressBar>(R.id.requestProgress).isVisible = isLoading
        requireView().findViewById<LinearLayout>(R.id.requestDetailContainer).isGone = isLoading
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
