package app.concurrency

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

// Runs every block in its own coroutine and waits until all of them are done
suspend fun executeInParallel(blocks: Array<suspend () -> Unit>) {
	// If any block fails, the others are cancelled and the error propagates; an empty array
	// returns at once.
	coroutineScope {
		blocks.map { block ->
			launch { block() }
		}.joinAll()
	}
}
