package unnamed

class qv(val delta: Float)
