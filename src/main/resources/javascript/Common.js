// Called by each page when frames are on: a page opened alone loads the frameset instead
function loadFrameset()
{
    if (top == self)
    {
        top.location.href = "index.html";
    }
}
