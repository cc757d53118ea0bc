package unnamed

class sv
