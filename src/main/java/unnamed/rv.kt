package unnamed

class rv
