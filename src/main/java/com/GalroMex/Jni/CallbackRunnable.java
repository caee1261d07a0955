/*
 * Carries one path and, when run on whichever thread executes it, hands that path to the
 * fragment's startMovie.
 */
package com.GalroMex.Jni;

class CallbackRunnable implements Runnable
{
    CallbackRunnable(GLViewFragment fragment, final String path)
    {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run()
    {
        fragment.startMovie(path);
    }

    final GLViewFragment fragment;
    private final String path;
}
