/*
 * Lets the user build a request from a reason text, a phone number, a chosen address, a work type
 * and up to three photos, and hands each input to RequestCreateViewModel. Input flows from view
 * listeners into view model setters, and view model LiveData (user, photos, work types, success)
 * flows back through the companion helpers into the fragment's private methods. Adding a photo
 * goes through a permission check, then the EasyImage chooser, then onActivityResult and addPhoto.
 * The view model then emits a new photo list, which showPhotos uses to rebuild three fixed slots.
 * Every createViewModel call returns the one view model held in this fragment's viewModelStore, so
 * all of these paths share its state.
 */
package com.quanenix.box.ui.facelift.request.create

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.buttonTextColor
import com.quanenix.box.models.User
import com.quanenix.box.pojo.RequestWorkType
import com.quanenix.box.ui.facelift.view.selection.SelectionListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.innovaciya.R
import java.io.File
import javax.inject.Inject
import pl.aprilapps.easyphotopicker.ChooserType
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class RequestFragment : BaseFragment<RequestCreateViewModel>(R.layout.fragment_request) {

    /**
     * Must be injected before createViewModel runs, and onAttach already calls createViewModel.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Lazy, so requireContext is first called when a photo is picked or a result arrives, after
     * the fragment is attached. The chooser offers both camera and gallery, and picked images are
     * not copied into the public gallery.
     */
    private val photoPicker: EasyImage by lazy {
        val photoPickerBuilder = EasyImage.Builder(requireContext())

        photoPickerBuilder.setChooserType(ChooserType.CAMERA_AND_GALLERY)
        photoPickerBuilder.allowMultiple(true)
        photoPickerBuilder.setCopyImagesToPublicGalleryFolder(false)
        photoPickerBuilder.setFolderName("ZKH")

        photoPickerBuilder.build()
    }

    /**
     * Request code 7654 here must match the check in onRequestPermissionsResult.
     */
    private fun requestCameraPermissions() {
        if (shouldShowPermissionRationale()) {
            showPermissionRationale()
        } else {
            requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 7654
            )
        }
    }

    /**
     * Both permissions must need a rationale. If only one does, the code falls back to a plain
     * system request.
     */
    private fun shouldShowPermissionRationale(): Boolean =
        shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) &&
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun launchPhotoPicker() = photoPicker.openChooser(this)

    /**
     * The positive button opens this app's system settings page through the companion helper.
     */
    private fun showPermissionRationale() {
        val dialog = MaterialDialog(requireContext())
        dialog.message(R.string.need_permission)
        dialog.positiveButton(R.string.open_settings) { onOpenSettings(this@RequestFragment) }
        dialog.show()
    }

    /**
     * The photo is removed only after OK is pressed. Cancel leaves the list unchanged.
     */
    private fun confirmRemovePhoto(index: Int) {
        val dialog = MaterialDialog(requireContext())
        dialog.message(R.string.remove_photo_question)
        dialog.positiveButton(R.string.ok) {
            // index is the position the photo was given in createPhotoView, 0 to 2.
            createViewModel().removePhoto(index)
        }
        dialog.negativeButton(R.string.cancel)
        dialog.show()
    }

    /**
     * The picker opens only when both camera and storage permissions are already granted.
     */
    private fun pickPhoto() = if (isCameraPermissionGranted()) launchPhotoPicker() else requestCameraPermissions()

    /**
     * A new unparented view is inflated on each call, because each slot rebuild needs its own
     * instance. Style colours are applied only when StyleRepository has a style, and each value is
     * converted with toInt() before use.
     */
    private fun createAddPhotoView(): View {
        val addPhotoView = View.inflate(context, R.layout.view_add_photo, null)
        StyleRepository.instance?.style?.buttonPrimaryColor()?.let {
            addPhotoView.findViewById<CardView>(R.id.root).setCardBackgroundColor(it.toInt())
        }
        StyleRepository.instance?.style?.buttonTextColor()?.let {
            addPhotoView.findViewById<AppCompatTextView>(R.id.addPhotoText).setTextColor(it.toInt())
            ViewCompat.setBackgroundTintList(
                addPhotoView.findViewById<ImageView>(R.id.addPhotoIcon),
                ColorStateList.valueOf(it.toInt())
            )
        }
        addPhotoView.setOnClickListener { onAddPhotoClicked(this@RequestFragment) }
        return addPhotoView
    }

    private fun isCameraPermissionGranted() = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    /**
     * The success text is shown through the same showError channel used for errors, and the reason
     * input is then emptied.
     */
    private fun showRequestSentMessage() {
        showError(ErrorMessage.ofResId(R.string.sended_request))
        requireView().findViewById<AppCompatEditText>(R.id.requestWhatsUpInput).setText("")
    }

    /**
     * Builds a package: URI from this context's package name, so the system opens the details page
     * for this app.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context?.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * ViewModelProvider returns the same instance for the same store and class, so repeated calls
     * do not create new view models.
     */
    override fun createViewModel(): RequestCreateViewModel {
        return ViewModelProvider(viewModelStore, viewModelFactory).get(RequestCreateViewModel::class.java)
    }

    /**
     * The items keep the order of workTypes, so a selected index maps straight back. For example,
     * index 1 sends workTypes[1].value.
     */
    private fun setupRequestTypes(workTypes: List<RequestWorkType>) {
        requireView().findViewById<SelectionView>(R.id.requestTypeSelector).setItems(workTypes.map { it.value })
        requireView().findViewById<SelectionView>(R.id.requestTypeSelector).setListener(object : SelectionListener {
            override fun onSelected(index: Int) {
                createViewModel().setWorkType(workTypes[index].value)
            }
        })
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * Observed with the activity as owner, so success keeps reaching this observer after the
     * fragment's view is destroyed, until the activity is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        createViewModel().getSuccess().observe(requireActivity()) { onRequestSent(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hidden from the start. setupRequestTypes still fills its items and listener when work
        // types arrive.
        requireView().findViewById<SelectionView>(R.id.requestTypeSelector).visibility = View.GONE

        requireView().findViewById<Toolbar>(R.id.requestToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Shows the add button before the photos LiveData first emits. showPhotos later clears and
        // rebuilds this slot.
        requireView().findViewById<FrameLayout>(R.id.itemFirst).addView(createAddPhotoView())

        val viewModel = createViewModel()
        // Every text change is pushed to the view model, so submit uses the latest reason.
        requireView().findViewById<AppCompatEditText>(R.id.requestWhatsUpInput).afterTextChangedListener {
            viewModel.setReason(it)
        }
        requireView().findViewById<MaterialButton>(R.id.btnCreateRequest).setOnClickListener {
            viewModel.submit()
        }

        // The loaded user fills the address list and the phone field.
        viewModel.getUser().observe(viewLifecycleOwner) { user -> onUserLoaded(this@RequestFragment, user) }
        requireView().findViewById<SelectionView>(R.id.addresses).setListener(object : SelectionListener {
            override fun onSelected(index: Int) {
                viewModel.setSelectedAddressIndex(index)
            }
        })
        viewModel.getPhotos().observe(viewLifecycleOwner) { list -> onPhotosLoaded(this@RequestFragment, list) }
        viewModel.getWorkTypes().observe(viewLifecycleOwner) { list -> onRequestTypesLoaded(this@RequestFragment, list) }

        // keep only the last 10 digits of the phone number
        requireView().findViewById<TextInputEditText>(R.id.phone).afterTextChangedListener {
            // For example, "+7 (912) 345-67-89" becomes "79123456789" once brackets, dashes,
            // spaces and plus are stripped, and takeLast(10) then gives "9123456789".
            viewModel.setPhone(it.replace("[()\\- +]".toRegex(), "").takeLast(10))
        }

        requireView().findViewById<MaterialButton>(R.id.btnRequestHistory).setOnClickListener {
            findNavController().navigate(R.id.requestHistoryFragment)
        }

        // Tints the reason input's background drawable with the style's primary colour, when one
        // is present.
        StyleRepository.instance?.style?.buttonPrimaryColor()?.let {
            DrawableCompat.setTint(
                requireView().findViewById<AppCompatEditText>(R.id.requestWhatsUpInput).background,
                it.toInt()
            )
        }

        // The mask formats the phone field as it is edited, and the listener above strips that
        // formatting again before the number reaches the view model.
        MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)).installOn(requireView().findViewById<TextInputEditText>(R.id.phone))
    }

    /**
     * An intent whose data string is null or empty is replaced by null before it is passed to
     * EasyImage.
     */
    private fun sanitizeIntent(data: Intent?): Intent? {
        val url = data?.dataString

        val hasNoUrl = url.isNullOrEmpty()

        return if (hasNoUrl) null else data
    }

    private fun fillAddresses(user: User) {
        // The first address is selected by default, and the phone field is prefilled with the
        // user's number.
        requireView().findViewById<SelectionView>(R.id.addresses).setItems(user.addressList.map { it.full })
        requireView().findViewById<SelectionView>(R.id.addresses).setSelectedIndex(0)
        requireView().findViewById<TextInputEditText>(R.id.phone).setText(user.phone)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Any other request code also reaches the error branch. An empty grantResults makes all()
        // return true, so the picker opens in that case.
        if (requestCode == 7654 && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            launchPhotoPicker()
        } else {
            showError(ErrorMessage.ofMessage(getString(R.string.need_permission_message)))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returns early when detached, because requireActivity below would throw.
        if (activity == null) return

        photoPicker.handleActivityResult(requestCode, resultCode, sanitizeIntent(data), requireActivity(), object : EasyImage.Callbacks {
            // A cancelled pick leaves the photo list unchanged.
            override fun onCanceled(source: MediaSource) {
            }

            override fun onImagePickerError(error: Throwable, source: MediaSource) {
                showError(ErrorMessage.ofMessage(getString(R.string.error_take_a_photo)))
            }

            // Only the first picked file is passed to the view model.
            override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                createViewModel().addPhoto(imageFiles[0].file)
            }
        })
    }

    /**
     * Slot layout by size: 0 photos gives the add button only; 1 gives add and photo 0; 2 gives
     * add, photo 0 and photo 1; 3 fills all slots with photos and drops the add button. Any size
     * above 3 leaves all three slots empty after clearing.
     */
    private fun showPhotos(photos: List<File>) {
        requireView().findViewById<FrameLayout>(R.id.itemFirst).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.itemSecond).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.itemThird).removeAllViews()
        if (photos.size <= 2) {
            requireView().findViewById<FrameLayout>(R.id.itemFirst).addView(createAddPhotoView())
        }
        if (photos.size in 1..2) {
            requireView().findViewById<FrameLayout>(R.id.itemSecond).addView(createPhotoView(Uri.fromFile(photos[0]), 0))
        }
        if (photos.size == 2) {
            requireView().findViewById<FrameLayout>(R.id.itemThird).addView(createPhotoView(Uri.fromFile(photos[1]), 1))
        }
        if (photos.size == 3) {
            requireView().findViewById<FrameLayout>(R.id.itemFirst).addView(createPhotoView(Uri.fromFile(photos[0]), 0))
            requireView().findViewById<FrameLayout>(R.id.itemSecond).addView(createPhotoView(Uri.fromFile(photos[1]), 1))
            requireView().findViewById<FrameLayout>(R.id.itemThird).addView(createPhotoView(Uri.fromFile(photos[2]), 2))
        }
    }

    /**
     * The index is captured in the delete listener, so it must match the photo's position in the
     * list passed to showPhotos.
     */
    private fun createPhotoView(file: Uri, index: Int): View {
        val photoView = layoutInflater.inflate(R.layout.request_photo_view, null)

        val imageView = photoView.findViewById<ImageView>(R.id.requestImage)

        loadPhoto(file, imageView)

        photoView.findViewById<View>(R.id.deleteButton).setOnClickListener {
            onRemovePhoto(this@RequestFragment, index)
        }

        return photoView
    }

    private fun loadPhoto(file: Uri, imageView: ImageView) {
        // DiskCacheStrategy.ALL lets Glide reuse cached images when the slots are rebuilt.
        Glide.with(requireContext()).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }

    /**
     * Each helper takes the fragment explicitly and forwards to one of its private methods, which
     * lets listeners and observers reach those members.
     */
    companion object {
        private fun onAddPhotoClicked(fragment: RequestFragment) {
            fragment.pickPhoto()
        }

        private fun onRequestSent(fragment: RequestFragment) {
            fragment.showRequestSentMessage()
        }

        private fun onOpenSettings(fragment: RequestFragment) {
            fragment.openAppSettings()
        }

        private fun onUserLoaded(fragment: RequestFragment, user: User?) {
            // A null user throws NullPointerException here.
            fragment.fillAddresses(user!!)
        }

        private fun onRemovePhoto(fragment: RequestFragment, index: Int) {
            fragment.confirmRemovePhoto(index)
        }

        private fun onPhotosLoaded(fragment: RequestFragment, photos: List<File>) {
            fragment.showPhotos(photos)
        }

        private fun onRequestTypesLoaded(fragment: RequestFragment, workTypes: List<RequestWorkType>) {
            fragment.setupRequestTypes(workTypes)
        }
    }
}
