package unnamed

import kotlinx.coroutines.flow.Flow

class hf0(val source: Flow<Any?>)
