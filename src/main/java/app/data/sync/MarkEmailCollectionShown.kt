package app.data.sync

/**
 * Stores that the Email Collection screen has been shown to the user.
 */
class MarkEmailCollectionShown(
    private val repository: EmailCollectionStore,
) {
    operator fun invoke() {
        // Forces the lazy store open on the calling thread, so callers switch to the store
        // dispatcher first.
        repository.store.value.putValue(EmailCollectionStore.shownKey, true)
    }
}
