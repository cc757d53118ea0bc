package unnamed

object pv
