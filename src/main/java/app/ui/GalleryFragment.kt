/*
 * Shows a full-screen product image gallery. It hides the bottom bar and title, chooses between a
 * thumbnail strip and page tabs from the default app settings, and builds a pager and a horizontal
 * thumbnail list from images published by the activity-scoped product details view model. Turning
 * a page marks the matching image selected and refreshes the thumbnails. Back presses, from the
 * system or the cancel button, go through one callback that hands control to the home activity or
 * pops the back stack.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.databinding.DashboardBinding
import androidx.fragment.app.createViewModelLazy
import app.network.NetworkUtils
import app.repository.SplashRepository
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.ui2.GenericListAdapter
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.SplashViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import coil.load

import com.google.android.material.tabs.TabLayoutMediator
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Image
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.productDetail.ProductDetailsImageModel
import com.obdaria.moviesmafia.ui.activities.HomeActivity

class GalleryFragment : BaseFragment<SplashViewModel, ViewBinding, BaseRepository>() {
	/**
	 * Current image list, used by both adapters and replaced with a copy on each view model
	 * emission.
	 */
	var images: ArrayList<Image> = ArrayList()
	lateinit var defaultData: DefaultData
	private lateinit var allProductImagesAdapter: GenericListAdapter<Image>
	/**
	 * Scoped to the activity through the store, extras and factory lambdas, so it is the same
	 * instance other fragments of that activity get.
	 */
	private val detailsViewModel by createViewModelLazy(
		ProductDetailsViewModel::class as kotlin.reflect.KClass<ProductDetailsViewModel>,
		ViewModelStoreLambda(this),
		ViewModelExtrasLambda(this),
		ViewModelFactoryLambda(this)
	)

	override fun getApp(): Application {
		return requireActivity().application
	}

	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
		return DashboardBinding.inflate(inflater, container, false)
	}

	override fun getViewModelClass(): Class<SplashViewModel> {
		return SplashViewModel::class.java
	}

	override fun createRepository(): BaseRepository {
		return SplashRepository(NetworkUtils.createDefaultApi(deferredTasks))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				// In the home activity the bottom bar is updated and the activity is told this
				// fragment is leaving; elsewhere the activity's fragment back stack is popped.
				// Exceptions, such as requireActivity failing after detachment, are printed and
				// swallowed.
				try {
					if (requireActivity() is HomeActivity) {
						(requireActivity() as HomeActivity).updateBottomBarVisibility()
						(requireActivity() as HomeActivity).notifyFragmentChange(this@GalleryFragment)
					} else requireActivity().supportFragmentManager.popBackStack()
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}
		// Registered with this fragment as lifecycle owner, so the callback only intercepts back
		// presses while the fragment is at least started and is removed when it is destroyed.
		activity?.onBackPressedDispatcher?.addCallback(this, callback)
	}

	@SuppressLint("NotifyDataSetChanged")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		(requireActivity() as HomeActivity).hideBottomBar()

		(binding as DashboardBinding).titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
		(binding as DashboardBinding).titleBar.setTitleVisibility(View.GONE)

		// Makes sure the shared instance exists before default data is read from it.
		if (ApiData.instance == null) {
			ApiData.instance = ApiData()
		}
		defaultData = ApiData.getDefaultData(
			requireContext()
		)

		// A missing setting behaves like 1, showing the thumbnail list and hiding the tabs; any
		// other number shows the tabs and hides the list.
		if (defaultData.theme?.app_settings?.product_settings?.show_images_as_thumbnails_in_gallery == null) {
			(binding as DashboardBinding).rvAllProductImages.visibility = View.VISIBLE
			(binding as DashboardBinding).tabLayout.visibility = View.GONE
		} else {
			if (defaultData.theme?.app_settings?.product_settings?.show_images_as_thumbnails_in_gallery!!.toInt() == 1) {
				(binding as DashboardBinding).rvAllProductImages.visibility = View.VISIBLE
				(binding as DashboardBinding).tabLayout.visibility = View.GONE
			} else {
				(binding as DashboardBinding).rvAllProductImages.visibility = View.GONE
				(binding as DashboardBinding).tabLayout.visibility = View.VISIBLE
			}
		}

		// Each emission rebuilds the pager adapter, page callback, tab mediator and thumbnail
		// adapter from the new list. The jump to the selected image is posted so it runs after the
		// adapter is set, and selectedImage must be non-null. The cast fails if any other type is
		// emitted.
		detailsViewModel.productImage.observe(viewLifecycleOwner, object : Observer<Any> {
			override fun onChanged(o: Any) {
				val model: ProductDetailsImageModel = o as ProductDetailsImageModel

				// The old list is cleared before being replaced by a copy of the model's list.
				images.clear()
				images = ArrayList(model.imagesList)

				(binding as DashboardBinding).viewPager.adapter = GenericListAdapter(
					R.layout.layout_item_gallery, images, false
				) { _, item, _, binding ->
					val zoomableImage = binding.findViewById<ImageView>(R.id.zoomable_image)
					// The placeholder is set first so a recycled page does not keep showing its
					// previous image while the new one loads.
					zoomableImage.setImageResource(R.drawable.placeholder)
					// Images with a file id or a non-empty source are requested with the two extra
					// headers, and others are loaded without them.
					if (item?.attributes?.file_id != null || item?.src != "") {
						zoomableImage.load(
							item?.src) {
							addHeader(
								"x-api-variant", "examplestore"
							)
							addHeader(
								"authorization",
								"Basic <API_CREDENTIALS>"
							)
							placeholder(R.drawable.placeholder)
						}
					} else {
						zoomableImage.load(item?.src) { placeholder(R.drawable.placeholder) }
					}
				}

				(binding as DashboardBinding).viewPager.registerOnPageChangeCallback(object :
					ViewPager2.OnPageChangeCallback() {
					// Keeps the thumbnail selection in step with the page now showing.
					override fun onPageSelected(position: Int) {
						super.onPageSelected(position)
						selectImage(position, images)
					}
				})

				(binding as DashboardBinding).viewPager.post {
					(binding as DashboardBinding).viewPager.setCurrentItem(
						model.selectedImage!!, true
					)
				}

				// Tabs follow the pager's pages; the empty configurer leaves each tab without text
				// or icon.
				TabLayoutMediator(
					(binding as DashboardBinding).tabLayout,
					(binding as DashboardBinding).viewPager,
					{ _, _ -> }
				).attach()

				((binding as DashboardBinding).rvAllProductImages).layoutManager =
					LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
				// Built on the same list object as the pager, so the selection flags set in
				// selectImage are what this adapter shows when it rebinds.
				allProductImagesAdapter = GenericListAdapter(
					R.layout.layout_item_secondary_gallery, images, false
				) { _, item, _, binding ->
					val zoomableImage = binding.findViewById<ImageView>(R.id.iv_product_image)
					zoomableImage.setImageResource(R.drawable.placeholder)
					if (item?.attributes?.file_id != null || item?.src != "") {
						zoomableImage.load(
							item?.src) {
							addHeader(
								"x-api-variant", "examplestore"
							)
							addHeader(
								"authorization",
								"Basic <API_CREDENTIALS>"
							)
							placeholder(R.drawable.placeholder)
						}
					} else {
						zoomableImage.load(item?.src) { this.placeholder(R.drawable.placeholder) }
					}
				}
				((binding as DashboardBinding).rvAllProductImages).adapter = allProductImagesAdapter

			}

		})

		(binding as DashboardBinding).cvCancel.setOnClickListener(
			View.OnClickListener {
				// Sends the cancel button through the dispatcher so the fragment's own back
				// callback handles it like a system back press.
				requireActivity().onBackPressedDispatcher.onBackPressed()
			}
		)

	}

	// Marks the image at the given position as selected and refreshes the thumbnail list
	fun selectImage(
		position: Int, list: ArrayList<Image>
	) {
		// Walks the list with a counter so only the image at position is flagged and all others
		// are cleared. For example, position 2 in a list of four leaves only the third image
		// selected, and a position outside the list clears every flag.
		val iterator: Iterator<Image> = list.iterator()
		var i = 0
		while (iterator.hasNext()) {
			iterator.next().isSelected = i == position
			i++
		}
		// The thumbnail adapter must already exist from an earlier emission; otherwise the
		// lateinit access throws.
		allProductImagesAdapter.updateItems(list)
	}
}
