package app.liveview.item.set

import workout.overview.WorkoutPlan

// Coroutine body of SetItemViewModel.loadPreviewImage: publishes the set's preview image, if it has one.
internal suspend fun publishPreviewImage(viewModel: SetItemViewModel, imageSource: WorkoutPlan.SetItem?) {
    // Sets without a level leave the current preview unchanged.
    val level = imageSource?.set?.level ?: return
    val previewLiveData = viewModel.soundFile
    val repository = viewModel.repository
    // The preview image is published through soundFile.
    previewLiveData.value = repository.images.getPreviewImage(level)
}
